/*
 * Turns the rows of the activity's phone cursor into contacts, keeping only numbers that contain a
 * match of the activity's phone pattern. It sorts them with AlphaComparator and then hands them to
 * the activity on the UI thread. There the shared contacts list and the adapter are refreshed, and
 * the joined numbers go to the server check. TelCheckCallback then reorders that same shared list
 * in place and redraws it.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.google.gson.JsonObject;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.session.models.PhoneContact;
import com.zallarix.ccplayer.servicemodules.session.models.TelInfoList;
import com.zallarix.util.InitialLetters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the address book list off the UI thread from the loaded phone cursor: one entry per
 * mobile number, sorted by the initial of the name ("#" last), shown on the UI thread; then asks the
 * server which of the numbers are users.
 */
class ContactLoadTask implements Runnable {

  private final PhoneFriendActivity activity;

  ContactLoadTask(PhoneFriendActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Cursor cursor = activity.cursor;
    final ArrayList<PhoneContact> list = new ArrayList<>();
    StringBuilder keys = new StringBuilder();
    // A null, closed or empty cursor leaves the list empty, so the activity is still marked
    // loaded, with no contacts and no server check.
    if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
      int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
      int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
      do {
        // A missing number column or a null number skips the row; continue inside a do-while still
        // evaluates moveToNext.
        String number = numberIndex < 0 ? null : cursor.getString(numberIndex);
        if (number == null) {
          continue;
        }
        // Non-digits are stripped first, so "138 0000-0000" is matched as "13800000000". Only the
        // first match of the pattern is kept, and rows without a match are skipped.
        Matcher matcher = activity.phonePattern.matcher(number.replaceAll("[^0-9]", ""));
        if (!matcher.find()) {
          continue;
        }
        PhoneContact contact = new PhoneContact();
        contact.phoneNum = matcher.group();
        // Without a name column or a name, the number itself is shown and used to derive the
        // initial.
        contact.name = nameIndex < 0 || cursor.getString(nameIndex) == null ? contact.phoneNum : cursor.getString(nameIndex);
        contact.alpha = InitialLetters.getInitial(InitialLetters.toPinyin(contact.name));
        list.add(contact);
        // A number on two rows yields two contacts and appears twice in the key string. That
        // string ends with a trailing comma, e.g. "111,222,".
        keys.append(contact.phoneNum).append(',');
      } while (cursor.moveToNext());
    }
    Collections.sort(list, new AlphaComparator());
    final String keyBuffer = keys.toString();
    // The shared contacts list and the adapter are touched only on the UI thread; this task only
    // fills a local list.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        activity.keyBuffer = keyBuffer;
        activity.contacts.clear();
        activity.contacts.addAll(list);
        activity.loaded = true;
        activity.getAdapter().notifyDataSetChanged();
        // An empty key string means no usable number was found, so no request is sent.
        if (!keyBuffer.isEmpty()) {
          ApiRequests.checkTel(activity, keyBuffer, new TelCheckCallback(activity));
        }
      }
    });
  }

  /** Marks the contacts that the server knows as users (TelInfoList), listed first. */
  static class TelCheckCallback extends JsonCallback<LzyResponse<JsonObject>> {
    private final PhoneFriendActivity activity;

    TelCheckCallback(PhoneFriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onSuccess(LzyResponse<JsonObject> response, Call call, Response rawResponse) {
      try {
        // Rewraps the response fields as org.json, with msg parsed from its string form. If that
        // text is not a JSON object, the JSONException ends the callback with no re-sort or
        // redraw.
        JSONObject results = new JSONObject().put("code", response.code).put("Desc", response.Desc)
            .put("msg", new JSONObject(String.valueOf(response.msg)));
        new TelInfoList().initData(results, activity.contacts);
      } catch (JSONException e) {
        return;
      }
      // Contacts with a nonzero status sort before those with status 0. Collections.sort is
      // stable, so each group keeps its alphabetical order.
      Collections.sort(activity.contacts, new Comparator<PhoneContact>() {
        @Override
        public int compare(PhoneContact a, PhoneContact b) {
          return (a.status == 0 ? 1 : 0) - (b.status == 0 ? 1 : 0);
        }
      });
      activity.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onFailure(LzyResponse<JsonObject> response, Call call, Response rawResponse) {
      // A failed check is reported to the activity; the alphabetical list already shown stays as
      // it is.
      activity.fail();
    }
  }

  /** A to Z, anything else ("#") last. */
  static class AlphaComparator implements Comparator<PhoneContact> {
    @Override
    public int compare(PhoneContact a, PhoneContact b) {
      // An empty initial counts as a non-letter. Example: "B" against "#" returns -1, so "B" comes
      // first. Two letters, or two non-letters, fall back to String.compareTo.
      boolean aLetter = a.alpha.length() > 0 && Character.isLetter(a.alpha.charAt(0));
      boolean bLetter = b.alpha.length() > 0 && Character.isLetter(b.alpha.charAt(0));
      if (aLetter != bLetter) {
        return aLetter ? -1 : 1;
      }
      return a.alpha.compareTo(b.alpha);
    }
  }
}
