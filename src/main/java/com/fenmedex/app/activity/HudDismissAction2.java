package com.fenmedex.app.activity;

import c.b.d.a_2;

import com.kaopiz.kprogresshud.f;

/**
 * Action whose a() calls c() on the hud given to create.
 */
final class HudDismissAction2 implements a_2 {
  private final f hud;

  private HudDismissAction2(f hud) {
    this.hud = hud;
  }

  static a_2 create(f hud) {
    return new HudDismissAction2(hud);
  }

  @Override
  public void a() {
    hud.c();
  }
}
