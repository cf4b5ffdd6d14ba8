/*
 * Gives an application listener empty lifecycle callbacks. Subclasses can override only create and
 * render, because resume, resize, pause, dispose and g are final and have no effect.
 */
package com.pribenia.egyptlegend.lw;

import com.badlogic.gdx.ApplicationListener;

public abstract class BaseListener implements ApplicationListener, com.eightbitmage.gdxlw.a {
	private boolean active;

	@Override
	public void create() {

	}

	@Override
	public final void resume() {
	}

	@Override
	public void render() {

	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void g() {
		boolean current = this.active;
	}
}
