// Part of the shop server replacement (stubs/server): team and distribution endpoints.
class Team extends ShopServer {
	static void register() {
	}
}
