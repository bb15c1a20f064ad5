/*
 * Enumerates result codes grouped as general (0 to -30), internal app errors (-2xx) and HTTP
 * errors (-40 to -45), each able to give a localized message. Every constant listed overrides
 * getMessage to return its own string resource. The string is resolved through
 * MyApplication.getAppContext at call time, so messages need the application context to be set.
 */
package com.fenmedex.app.application;

import com.chaoshensu.user.R;

import static com.fenmedex.app.application.MyApplication.getAppContext;

public enum ResultCode {

    // 常规通用返回结果
    common_success(0) {
        // Constants are anonymous subclasses; each overrides getMessage with one fixed string
        // resource.
        @Override
        public String getMessage() {
            // getAppContext is read on every call, so this needs MyApplication.onCreate to have
            // run.
            return getAppContext().getString(R.string.msg_common_success);
        }
    },
    common_failed(-1) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_common_failed);
        }
    },
    /**
     * Numbers skip values, such as -2 here and -201 and -203 below, so codes are not contiguous.
     */
    common_unknown(-3) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_unknown);
        }
    },
    common_passwd_error(-10) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_common_passwd_error);
        }
    },
    common_timeout(-20) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_common_timeout);
        }
    },
    common_operation_deny(-30) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_common_operation_deny);
        }
    },

    // 程序内部错误 -2xx
    app_json_format_error(-200) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_app_json_format_error);
        }
    },
    app_unsupported_encoding(-202) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_app_unsupported_encoding);
        }
    },
    app_parse_config_error(-204) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_app_parse_config_error);
        }
    },
    app_option_not_valid(-205) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_app_option_not_valid);
        }
    },
    app_http_server_error(-206) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_app_http_server_error);
        }
    },
    app_http_internal_error(-207) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_app_http_internal_error);
        }
    },
    app_connect_server_error(-208) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_app_connect_server_error);
        }
    },

    // HTTP网络请求
    http_auth_failed(-40) {
        // HTTP codes -40 to -45 sit numerically between the general codes and the -2xx band,
        // though they are declared last.
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_http_auth_failed);
        }
    },
    http_network_error(-41) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_http_network_error);
        }
    },
    http_no_connection(-42) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_http_no_connection);
        }
    },
    http_parse_error(-43) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_http_parse_error);
        }
    },
    http_server_error(-44) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_http_server_error);
        }
    },
    http_timeout(-45) {
        @Override
        public String getMessage() {
            return getAppContext().getString(R.string.msg_error_http_timeout);
        }
    },
    /**
     * The lone semicolon ends the constant list before the fields.
     */
    ;

    /**
     * Set once by the constructor; only the default getMessage reads it, as the argument of the
     * pattern.
     */
    private int code;

    ResultCode(int code) {
        this.code = code;
    }

    /**
     * Default message: formats the code into the default-pattern string, so a constant built with
     * -41 that did not override this would fill the pattern's placeholder with -41.
     */
    public String getMessage() {
        return getAppContext().getString(R.string.msg_error_default_pattern, code);
    }
}
