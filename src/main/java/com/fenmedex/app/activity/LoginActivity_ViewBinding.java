/*
 * Wires LoginActivity to its layout. The constructor looks up each required view by id, stores it
 * in the activity's field, attaches click handlers to five of them and reads the is_no_login
 * boolean resource; unbind reverses this. Clicks go through DebouncingOnClickListener, which
 * passes one click and drops further ones until the main thread runs again, so a fast double tap
 * calls a handler only once. The field and method names in the description strings appear in the
 * error thrown when a view is missing.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private LoginActivity target;

  /**
   * Clickable views are kept in separate fields so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View viewTextProtocol;

  private View viewButtonLogin;

  private View viewImageButtonWeChart;

  private View viewButtonCode;

  private View viewTextCheckProtocol;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the message names the field
    // and handler from the description string.
    view = Utils.findRequiredView(source, R.id.textProtocol, "field 'mTextProtocol' and method 'onTextProtocolClicked'");
    target.mTextProtocol = Utils.castView(view, R.id.textProtocol, "field 'mTextProtocol'", TextView.class);
    viewTextProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextProtocolClicked();
      }
    });
    // The two text fields take no click handler, so each is found and cast in a single call.
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'mEditPhone'", EditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'mEditCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonLogin, "field 'mButtonLogin' and method 'onButtonLoginClicked'");
    target.mButtonLogin = Utils.castView(view, R.id.buttonLogin, "field 'mButtonLogin'", Button.class);
    viewButtonLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonWeChart, "field 'mImageButtonWeChart' and method 'onButtonWeChatClicked'");
    target.mImageButtonWeChart = Utils.castView(view, R.id.imageButtonWeChart, "field 'mImageButtonWeChart'", ImageView.class);
    viewImageButtonWeChart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonWeChatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCode, "field 'mButtonCode' and method 'onButtonCodeClicked'");
    target.mButtonCode = Utils.castView(view, R.id.buttonCode, "field 'mButtonCode'", Button.class);
    viewButtonCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textCheckProtocol, "field 'mTextCheckProtocol' and method 'onTextCheckProtocolClicked'");
    target.mTextCheckProtocol = Utils.castView(view, R.id.textCheckProtocol, "field 'mTextCheckProtocol'", TextView.class);
    viewTextCheckProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextCheckProtocolClicked();
      }
    });
    // This value comes from resources rather than from a view, so it needs the source view's
    // context.
    target.mIsNoLogin = source.getContext().getResources().getBoolean(R.bool.is_no_login);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextProtocol = null;
    target.mEditPhone = null;
    target.mEditCode = null;
    target.mButtonLogin = null;
    target.mImageButtonWeChart = null;
    target.mButtonCode = null;
    target.mTextCheckProtocol = null;

    // Removing each listener drops its reference to the activity, which it holds through target.
    viewTextProtocol.setOnClickListener(null);
    viewTextProtocol = null;
    viewButtonLogin.setOnClickListener(null);
    viewButtonLogin = null;
    viewImageButtonWeChart.setOnClickListener(null);
    viewImageButtonWeChart = null;
    viewButtonCode.setOnClickListener(null);
    viewButtonCode = null;
    viewTextCheckProtocol.setOnClickListener(null);
    viewTextCheckProtocol = null;
  }
}
