// Part of the shop server replacement (stubs/server): crowdfunding endpoints.
class Crowd extends ShopServer {
	static void register() {
	}
}
