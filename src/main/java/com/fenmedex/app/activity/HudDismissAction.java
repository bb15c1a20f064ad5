package com.fenmedex.app.activity;

import c.b.d.a_2;

import com.kaopiz.kprogresshud.f;

/**
 * Action whose a() calls c() on the hud given to create.
 */
final class HudDismissAction implements a_2 {
  private final f hud;

  private HudDismissAction(f hud) {
    this.hud = hud;
  }

  static a_2 create(f hud) {
    return new HudDismissAction(hud);
  }

  @Override
  public void a() {
    hud.c();
  }
}
