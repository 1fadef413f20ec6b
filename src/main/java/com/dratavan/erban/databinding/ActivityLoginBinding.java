/*
 * Finds the sixteen child views of the login layout by resource id and holds them. inflate builds
 * the layout without a parent and passes it to bind. bind looks the ids up one by one and stops at
 * the first one missing, throwing a NullPointerException that names that id's resource. Only when
 * every lookup succeeds does it call the constructor, so the fields of a built binding are never
 * null and never change afterwards.
 */
package com.dratavan.erban.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jude.rollviewpager.RollPagerView;
import com.xinyue.bandianplanet.R;

/**
 * View binding of layout activity_login (the login screen: account / password or SMS code login,
 * the banner at the top and the other login ways), as the view-binding compiler generates it.
 * The clickable views carry the ids that LoginActivity's onClick switches on (btn_login, ...).
 */
public final class ActivityLoginBinding implements ViewBinding {

    /**
     * The view given to bind, returned by getRoot; it is not itself looked up by id.
     */
    private final View rootView;
    public final RollPagerView bannerTop;
    public final EditText accountInput;
    public final EditText passwordInput;
    public final EditText codeInput;
    public final TextView getCodeButton;
    public final TextView loginButton;
    public final TextView forgetButton;
    /**
     * A ConstraintLayout Group sets the visibility of all the views it references together.
     */
    public final Group pwdLoginGroup;
    public final Group codeLoginGroup;
    public final TextView loginByCodeText;
    public final TextView loginByPwdText;
    public final TextView quickPassText;
    public final TextView quickLoginText;
    public final ImageView agreeIcon;
    public final LinearLayout privacyTip;
    public final TextView protocolText;

    /**
     * Private: instances come only from bind after all sixteen views were found.
     */
    private ActivityLoginBinding(View rootView, RollPagerView bannerTop, EditText accountInput, EditText passwordInput,
                                 EditText codeInput, TextView getCodeButton, TextView loginButton, TextView forgetButton,
                                 Group pwdLoginGroup, Group codeLoginGroup, TextView loginByCodeText,
                                 TextView loginByPwdText, TextView quickPassText, TextView quickLoginText,
                                 ImageView agreeIcon, LinearLayout privacyTip, TextView protocolText) {
        this.rootView = rootView;
        this.bannerTop = bannerTop;
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
        this.codeInput = codeInput;
        this.getCodeButton = getCodeButton;
        this.loginButton = loginButton;
        this.forgetButton = forgetButton;
        this.pwdLoginGroup = pwdLoginGroup;
        this.codeLoginGroup = codeLoginGroup;
        this.loginByCodeText = loginByCodeText;
        this.loginByPwdText = loginByPwdText;
        this.quickPassText = quickPassText;
        this.quickLoginText = quickLoginText;
        this.agreeIcon = agreeIcon;
        this.privacyTip = privacyTip;
        this.protocolText = protocolText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes have no container to build params from; the
        // caller must add getRoot to a container itself.
        View root = inflater.inflate(R.layout.activity_login, null, false);
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // Holds the id of the latest lookup, so after a break it names exactly the view that was
        // missing.
        int id;
        // A labeled block: any failed lookup breaks out of it, skipping the constructor and
        // falling through to the error path.
        missingId:
        {
            id = R.id.banner_top;
            // findChildViewById searches the root's descendants and returns null when no view
            // carries the id; its generic result takes the declared type.
            RollPagerView bannerTop = ViewBindings.findChildViewById(rootView, id);
            if (bannerTop == null) break missingId;
            id = R.id.account_input;
            EditText accountInput = ViewBindings.findChildViewById(rootView, id);
            if (accountInput == null) break missingId;
            id = R.id.password_input;
            EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) break missingId;
            id = R.id.code_input;
            EditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) break missingId;
            id = R.id.btn_get_code;
            TextView getCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (getCodeButton == null) break missingId;
            id = R.id.btn_login;
            TextView loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) break missingId;
            id = R.id.btn_forget;
            TextView forgetButton = ViewBindings.findChildViewById(rootView, id);
            if (forgetButton == null) break missingId;
            id = R.id.pwd_login_group;
            Group pwdLoginGroup = ViewBindings.findChildViewById(rootView, id);
            if (pwdLoginGroup == null) break missingId;
            id = R.id.code_login_group;
            Group codeLoginGroup = ViewBindings.findChildViewById(rootView, id);
            if (codeLoginGroup == null) break missingId;
            id = R.id.tv_login_by_code;
            TextView loginByCodeText = ViewBindings.findChildViewById(rootView, id);
            if (loginByCodeText == null) break missingId;
            id = R.id.tv_login_by_pwd;
            TextView loginByPwdText = ViewBindings.findChildViewById(rootView, id);
            if (loginByPwdText == null) break missingId;
            id = R.id.tv_login_quick_pass;
            TextView quickPassText = ViewBindings.findChildViewById(rootView, id);
            if (quickPassText == null) break missingId;
            id = R.id.tv_quick_login;
            TextView quickLoginText = ViewBindings.findChildViewById(rootView, id);
            if (quickLoginText == null) break missingId;
            id = R.id.agree_icon;
            ImageView agreeIcon = ViewBindings.findChildViewById(rootView, id);
            if (agreeIcon == null) break missingId;
            id = R.id.ll_privacy_tip;
            LinearLayout privacyTip = ViewBindings.findChildViewById(rootView, id);
            if (privacyTip == null) break missingId;
            id = R.id.tv_protocol;
            TextView protocolText = ViewBindings.findChildViewById(rootView, id);
            if (protocolText == null) break missingId;
            // Reached only when all sixteen lookups returned a view.
            return new ActivityLoginBinding(rootView, bannerTop, accountInput, passwordInput, codeInput,
                    getCodeButton, loginButton, forgetButton, pwdLoginGroup, codeLoginGroup, loginByCodeText,
                    loginByPwdText, quickPassText, quickLoginText, agreeIcon, privacyTip, protocolText);
        }
        // Example: if the code input is absent, id still holds R.id.code_input, and
        // getResourceName turns it into the full resource name that ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
