// Part of the shop server replacement (stubs/server): the Me tab's endpoints (points, messages, money,
// favourites, feedback, hero ranking).
class Me extends ShopServer {
	static void register() {
	}
}
