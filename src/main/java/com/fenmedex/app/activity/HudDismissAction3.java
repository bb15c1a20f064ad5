package com.fenmedex.app.activity;

import c.b.d.a_2;

import com.kaopiz.kprogresshud.f;

/**
 * Action whose a() calls c() on the hud given to create.
 */
final class HudDismissAction3 implements a_2 {
  private final f hud;

  private HudDismissAction3(f hud) {
    this.hud = hud;
  }

  static a_2 create(f hud) {
    return new HudDismissAction3(hud);
  }

  @Override
  public void a() {
    hud.c();
  }
}
