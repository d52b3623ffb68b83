package testkit;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;

import java.util.function.Predicate;

/** Helpers the jobs' tests share: signing in as the app does, a list's own rows, a view or fragment on a screen. */
public final class TestKit {
    /** The account most tests sign in with, as the server sends it. */
    public static final String ANN = "{\"uid\":42,\"token\":\"t42\",\"visitor\":0,\"nickname\":\"Ann\"}";

    /**
     * Static helpers only; never instantiated.
     */
    private TestKit() {
    }

    /** Makes the server's account (JSON) the current one, the way the app keeps a sign-in. */
    public static Account signIn(String accountJson) {
        // Gson maps the JSON keys onto Account's field names; keys with no matching field are left
        // out.
        Account account = new Gson().fromJson(accountJson, Account.class);
        AppContext.getInstance().setAccount(account);
        return account;
    }

    /** The list's own adapter, without the wrapper that headers and footers put around it. */
    public static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once it has headers or footers, and
        // the wrapper's positions count those views too.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The first view of the type below root (root included) that matches, or null. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<? super T> matches) {
        // Depth-first, root before its children, children in index order; the first match wins.
        if (type.isInstance(root) && matches.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    /** The first text view (or button) below root that shows exactly this text, or null. */
    public static <T extends TextView> T withText(View root, Class<T> type, String text) {
        // Exact match on the shown text; text must not be null, or every test of it throws.
        return find(root, type, view -> text.equals(view.getText().toString()));
    }

    /** The screen's fragment of the type, or the first shown one of that type inside one of its fragments; null if none. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // The activity must be a FragmentActivity, or the cast throws. Only one level of child
        // fragments is searched. A top-level match counts whether shown or not; a child counts
        // only when visible.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.isVisible()) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }
}
