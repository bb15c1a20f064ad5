/*
 * An RxJava Action built by create around one KProgressHUD; each call to run asks that stored hud
 * to dismiss itself.
 */
package com.fenmedex.app.activity;

import io.reactivex.functions.Action;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Action that dismisses the hud given to create.
 */
final class HudDismissAction3 implements Action {
  private final KProgressHUD hud;

  private HudDismissAction3(KProgressHUD hud) {
    this.hud = hud;
  }

  static Action create(KProgressHUD hud) {
    return new HudDismissAction3(hud);
  }

  @Override
  public void run() {
    hud.dismiss();
  }
}
