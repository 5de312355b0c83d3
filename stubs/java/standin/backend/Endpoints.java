package standin.backend;

/** The backend stand-in's endpoints, one class per area of the app. */
final class Endpoints {
	private Endpoints() {
	}

	static void registerAll(BackendServer s) {
		BrushEndpoints.register(s);
		MemoEndpoints.register(s);
		UserEndpoints.register(s);
		RemoteEndpoints.register(s);
		VoiceEndpoints.register(s);
		SettingsEndpoints.register(s);
	}
}
