/*
 * Wraps a KProgressHUD in an RxJava Action whose run dismisses it, so the hud can be closed from
 * any callback that accepts an Action.
 */
package com.fenmedex.app.activity;

import io.reactivex.functions.Action;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Action that dismisses the hud given to create.
 */
final class HudDismissAction implements Action {
  private final KProgressHUD hud;

  private HudDismissAction(KProgressHUD hud) {
    this.hud = hud;
  }

  static Action create(KProgressHUD hud) {
    return new HudDismissAction(hud);
  }

  @Override
  public void run() {
    hud.dismiss();
  }
}
