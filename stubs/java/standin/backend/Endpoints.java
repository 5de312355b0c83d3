package standin.backend;

/** The backend stand-in's endpoints, one class per area of the app. */
final class Endpoints {
	private Endpoints() {
	}

	static void registerAll(BackendServer s) {
	}
}
