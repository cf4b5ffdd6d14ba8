package com.pribenia.egyptlegend.lw;

import com.badlogic.gdx.ApplicationListener;

/**
 * The callbacks are empty so concrete listeners only implement the ApplicationListener methods
 * they need; the final ones cannot be overridden.
 */
public abstract class BaseListener implements ApplicationListener, com.eightbitmage.gdxlw.a {
	private boolean active;

	@Override
	public void a() {

	}

	@Override
	public final void e() {
	}

	@Override
	public void c() {

	}

	@Override
	public final void b() {
	}

	@Override
	public final void d() {
	}

	@Override
	public final void f() {
	}

	@Override
	public final void g() {
		boolean current = this.active;
	}
}
