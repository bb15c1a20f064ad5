/*
 * Same shape as HudDismissAction: create stores the given KProgressHUD, and run dismisses that hud
 * when RxJava invokes the Action.
 */
package com.fenmedex.app.activity;

import io.reactivex.functions.Action;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Action that dismisses the hud given to create.
 */
final class HudDismissAction2 implements Action {
  private final KProgressHUD hud;

  private HudDismissAction2(KProgressHUD hud) {
    this.hud = hud;
  }

  static Action create(KProgressHUD hud) {
    return new HudDismissAction2(hud);
  }

  @Override
  public void run() {
    hud.dismiss();
  }
}
