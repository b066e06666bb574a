/*
 * Holds the construction logic for the app's shared services, and the factory classes in this
 * package call its package-private methods to assemble them. The application Context yields
 * SharedPreferences, which back both the unique-id store and the token store. The token store
 * feeds SessionManager, which, together with the unique id and Gson, configures the OkHttpClient.
 * The request executor takes a request queue, and DiscoverApi and TrackingApi are built on that
 * executor and Gson. AuthManager, PlaylistProvider, PlaylistManager and PlaybackTracker are
 * composed from those APIs, and most provide methods construct a fresh object per call.
 */
package com.norbetro.discover.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.R;
import com.norbetro.discover.api.adapter.CollectionDeserializer;
import com.norbetro.discover.api.adapter.DateDeserializer;
import com.norbetro.discover.api.adapter.DateSerializer;
import com.norbetro.discover.api.adapter.PlaylistDeserializer;
import com.norbetro.discover.api.model.Collection;
import com.norbetro.discover.api.model.Playlist;
import com.norbetro.discover.playlists.PlaylistProvider;
import com.norbetro.discover.manager.AuthManager;
import com.norbetro.discover.manager.PlaybackTracker;
import com.norbetro.discover.manager.SongListRepository;
import com.norbetro.discover.media.PlaylistManager;
import com.norbetro.discover.navigation.NavigationPresenter;
import com.norbetro.discover.api2.DiscoverApi;
import com.norbetro.discover.api2.TrackingApi;
import com.norbetro.discover.net.interceptor.DeviceHeaderInterceptor;
import com.norbetro.discover.net.interceptor.SslLoggingInterceptor;
import com.norbetro.discover.net.interceptor.TokenRefreshInterceptor;
import com.norbetro.discover.net.request.ApiRequestExecutor;
import com.norbetro.discover.network.request.OkHttpStack;
import com.norbetro.discover.onboarding.OnboardingFlow;
import com.norbetro.discover.identity.UniqueIdStore;
import com.norbetro.discover.auth.TokenStore;
import com.norbetro.discover.auth.SessionManager;
import com.norbetro.discover.util.EnvironmentConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;

public class AppModule {

	/**
	 * The only state the module keeps. It is read only by getContext; the URLs and the debug check
	 * come from static ApplicationController methods instead.
	 */
	private final ApplicationController application;

	public AppModule(ApplicationController application) {
		this.application = application;
	}

	@SuppressWarnings("unused")
	Context getContext() {
		return application;
	}

	@SuppressWarnings("unused")
	SharedPreferences providePreferences(Context context) {
		// Through PreferencesProvider, both provideSettingsStore and provideUserStore wrap
		// preferences from this one private file named PREF_UNIQUE_ID, so the two stores share one
		// key space.
		return context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unused")
	com.android.a.m provideHttpQueue(Context context, OkHttpClient client) {
		// The response cache is a discoverVolleyCache subfolder of the app's cache directory,
		// which the system may clear when storage runs low.
		File cacheDir = new File(context.getCacheDir(), "discoverVolleyCache");
		// BasicNetwork is given an OkHttpStack around the supplied client, so requests sent
		// through this queue pass through that client's interceptors.
		BasicNetwork network = new BasicNetwork(new OkHttpStack(client));
		com.android.a.m queue = new com.android.a.m(new DiskBasedCache(cacheDir), network);
		queue.a();
		return queue;
	}

	@SuppressWarnings("unused")
	Gson provideGson() {
		// Collection and Playlist get custom deserializers. JsonElement is mapped to the
		// pass-through adapter, and Date receives adapters from both DateSerializer and
		// DateDeserializer. The resulting Gson is shared by the HTTP client and both API classes.
		return new GsonBuilder()
				.registerTypeAdapter(Collection.class, new CollectionDeserializer())
				.registerTypeAdapter(Playlist.class, new PlaylistDeserializer())
				.registerTypeAdapter(JsonElement.class, PassThroughJsonDeserializer.getInstance())
				.registerTypeAdapter(Date.class, new DateSerializer())
				.registerTypeAdapter(Date.class, new DateDeserializer())
				.create();
	}

	@SuppressWarnings("unused")
	static JsonElement passThroughJson(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return json;
	}

	@SuppressWarnings("unused")
	UniqueIdStore provideSettingsStore(SharedPreferences preferences) {
		return new UniqueIdStore(preferences);
	}

	@SuppressWarnings("unused")
	SessionManager provideUserManager(TokenStore userStore) {
		return new SessionManager(userStore);
	}

	@SuppressWarnings("unused")
	TokenStore provideUserStore(SharedPreferences preferences) {
		return new TokenStore(preferences);
	}

	@SuppressWarnings("unused")
	OkHttpClient provideHttpClient(Context context, UniqueIdStore settingsStore,
						SessionManager userManager, Gson gson) {
		// Debug signing drives two choices below: a " TEST " marker in the user agent and
		// BODY-level logging. Other builds get a plain space and logging level NONE.
		boolean isDebugSigned = ApplicationController.isDebugSigned(context);
		// The stored unique id is handed to DeviceHeaderInterceptor as its second argument.
		String playerKey = settingsStore.getUniqueId();
		// Starts empty so that, if the package lookup throws, the client is still built, only with
		// an empty user agent.
		String userAgent = "";
		try {
			String packageName = context.getPackageName();
			String appName = context.getResources().getString(R.string.app_name);
			String buildText = isDebugSigned ? " TEST " : " ";
			String appVersionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			final String androidVersion = Build.VERSION.RELEASE;
			final String manufacturer = Build.MANUFACTURER;
			final String model = Build.MODEL;
			// For example, app name App, version 1.2, a debug build, Android 13 and maker Maker
			// with model Model yield "App/1.2 TEST (Linux; Android 13; Maker Model)".
			userAgent = appName + "/" + appVersionName + buildText + "(Linux; Android " + androidVersion + "; " + manufacturer + " " + model + ")";
		} catch (PackageManager.NameNotFoundException ignored) { }
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		loggingInterceptor.setLevel(
				isDebugSigned ?
						HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

		// OkHttp runs application interceptors in the order added: token refresh, then device
		// headers, then SslLoggingInterceptor, then the logger. The logger therefore sees the
		// request as changed by every earlier interceptor. The refresh interceptor gets the same
		// API URL that DiscoverApi uses, plus the shared Gson.
		return new OkHttpClient.Builder()
				.addInterceptor(
						new TokenRefreshInterceptor(userManager,
								ApplicationController.getApiUrl(), gson))
				.addInterceptor(
						new DeviceHeaderInterceptor(userAgent, playerKey)
				)
				.addInterceptor(
						new SslLoggingInterceptor()
				)
				.addInterceptor(loggingInterceptor)
				.build();
	}

	@SuppressWarnings("unused")
	ApiRequestExecutor provideApiRepository(RequestQueue queue, SessionManager controller, NavigationPresenter config) {
		// The queue is cast to the concrete type the executor constructor takes, so any other
		// RequestQueue implementation fails here with ClassCastException.
		return new ApiRequestExecutor((com.android.a.m) queue, controller, config);
	}

	@SuppressWarnings("unused")
	TrackingApi provideApiSession(ApiRequestExecutor repository, Gson gson) {
		// The beacon and player base URLs come from ApplicationController.
		return new TrackingApi(
				ApplicationController.getBeaconUrl(),
				ApplicationController.getApiUrl(),
				repository, gson);
	}

	@SuppressWarnings("unused")
	EnvironmentConfig provideNetworkHelper(DiscoverApi apiClient) {
		return new EnvironmentConfig(apiClient);
	}

	@SuppressWarnings("unused")
	DiscoverApi provideApiClient(ApiRequestExecutor repository, Gson gson) {
		// Uses the same ApplicationController.getApiUrl value as TrackingApi and
		// TokenRefreshInterceptor, so changing that URL moves all three together.
		return new DiscoverApi(ApplicationController.getApiUrl(), repository, gson);
	}

	@SuppressWarnings("unused")
	AuthManager provideController(SessionManager userManager, DiscoverApi apiClient, PlaylistProvider apiSettings) {
		// Resolving AuthManager needs a PlaylistProvider, which itself needs a DiscoverApi and a
		// SongListRepository, so this call sits above most of the graph.
		return new AuthManager(userManager, apiClient, apiSettings);
	}

	@SuppressWarnings("unused")
	PlaylistProvider providePlaylistProvider(DiscoverApi apiClient, SongListRepository apiSettings) {
		return new PlaylistProvider(apiClient, apiSettings);
	}

	NavigationPresenter provideAppConfig() {
		return new NavigationPresenter();
	}

	PlaybackTracker provideSessionManager(TrackingApi apiSession) {
		return new PlaybackTracker(apiSession);
	}

	/**
	 * AuthManager also depends on PlaylistProvider, so building a PlaylistManager asks for a
	 * PlaylistProvider along two paths.
	 */
	PlaylistManager provideMediaPlayer(PlaylistProvider apiController, AuthManager controller) {
		return new PlaylistManager(apiController, controller);
	}

	OnboardingFlow provideBootstrapInfo() {
		// Each call starts a new OnboardingFlow with the constant 0 as its constructor argument,
		// independent of any other dependency.
		return new OnboardingFlow(0);
	}
}
