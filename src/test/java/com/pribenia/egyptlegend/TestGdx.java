package com.pribenia.egyptlegend;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * libGDX's headless pieces (files, audio, input, preferences) with a GL20 that draws nothing, so the game's screens
 * can be created and rendered on the test thread: {@code TestGdx.init()}, then {@code listener.create()} and
 * {@link #frames}. Preferences go to a fresh temporary folder on every init.
 */
public final class TestGdx {
	private TestGdx() {
	}

	/** A GL20 that answers 0/false/null, except that shaders and programs are created, compiled and linked. */
	public static final GL20 GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
		(proxy, method, args) -> {
			String name = method.getName();
			// A non-zero handle lets shader code treat the object as created; 0 is its failure
			// value.
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
				// Only the IntBuffer forms are filled in. Compile and link status read 1, every
				// other parameter reads 0, and put(0, ...) leaves the buffer position alone.
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			Class<?> type = method.getReturnType();
			// Primitive returns must not be null, or unboxing throws. Object and void returns get
			// null.
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			if (type == long.class) return 0L;
			return null;
		});

	private static final class App extends HeadlessApplication {
		App(ApplicationListener listener, HeadlessApplicationConfiguration config) {
			super(listener, config);
		}

		void awaitStart() throws InterruptedException {
			mainLoopThread.join();
		}

		MockGraphics mockGraphics() {
			return graphics;
		}
	}

	private static App app;

	/** Sets Gdx.app, files, audio, input, graphics and gl; the game itself is driven by the caller. */
	public static void init() {
		try {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the headless loop from rendering, so the test thread drives
			// every frame itself.
			config.updatesPerSecond = -1;
			// External files are relative to the user's home; point that at a fresh temporary folder.
			config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
				.relativize(Files.createTempDirectory("prefs").toAbsolutePath()) + "/";
			// preferencesDirectory is taken relative to home. For example, home /home/u and a temp
			// folder /tmp/prefs1 give "../../tmp/prefs1/".
			app = new App(new ApplicationAdapter() {
			}, config);
			// This waits for the loop thread to end, so create has run and Gdx.app is set before
			// init returns.
			app.awaitStart();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// GL is assigned after the start, so the proxy is what stays in Gdx and in the mock
		// graphics.
		Gdx.gl = Gdx.gl20 = GL;
		app.mockGraphics().setGL20(GL);
	}

	/** Runs n frames of the listener: posted runnables first, then render, as the backends do. */
	public static void frames(ApplicationListener listener, int n) {
		for (int i = 0; i < n; i++) {
			app.executeRunnables();
			// The frame id and the clock advance around render, so each frame differs from the
			// last.
			app.mockGraphics().incrementFrameId();
			listener.render();
			app.mockGraphics().updateTime();
		}
	}
}
