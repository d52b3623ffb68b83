/*
 * Dialog content for sending red envelopes. It has three numeric fields for coin amount, envelope
 * count and reward, each limited to 0–100, plus send and rule texts whose clicks go to the
 * controller. Its size is computed from the smaller screen side at a 280:375 ratio, and child
 * sizes and margins scale from that. Two listeners keep the count at or below the coin amount, and
 * setState locks the fields while a send is loading.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.RegionNumberEditText;
import com.jiajiu.yxdm.R;

public class SendREView extends LinearLayout implements DialogContentView {

    private TextView sendButton;
    private TextView ruleText;
    private View coinLayout;
    private View redEnvelopesLayout;
    private View rewardLayout;
    private RegionNumberEditText coinInput;
    /**
     * Package-visible so CoinTextWatcher can rewrite it.
     */
    RegionNumberEditText redEnvelopesNumInput;
    private RegionNumberEditText rewardInput;
    private int realHeight;

    private int realWidth;

    /**
     * Key sent with a request. The controller sets a new UUID each time the send dialog is shown.
     */
    private String key = "";

    public SendREView(Context context) {
        this(context, null);
    }

    public SendREView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendREView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.dialog_send_re, this);
        coinLayout = findViewById(R.id.coinLL);
        redEnvelopesLayout = findViewById(R.id.reLL);
        rewardLayout = findViewById(R.id.rewardLL);
        coinInput = (RegionNumberEditText)findViewById(R.id.coinNumET);
        redEnvelopesNumInput = (RegionNumberEditText)findViewById(R.id.reNumET);
        rewardInput = (RegionNumberEditText)findViewById(R.id.rewardET);
        sendButton = (TextView)findViewById(R.id.sendBtn);
        ruleText = (TextView) findViewById(R.id.reRuleTv);
        // For example, a smaller side of 750 px gives a width of 750*280/375 = 560 and a height of
        // 560*375/280 = 750. Integer division can make the height differ slightly from the side.
        realWidth = ScreenUtil.getMinScreenSize() * 280 / 375;
        realHeight = realWidth * 375 / 280;
        initValidators();
        layoutViews();
    }

    /**
     * Empties the count instead of clamping it as CoinTextWatcher does. For example, changing the
     * coin to 2 while the count is 4 clears the count.
     */
    final void clearRedEnvelopesIfOverCoin() {
        int coinValue = getCoin();
        int redEnvelopesNum = getRedEnvelopesNum();
        if (redEnvelopesNum > coinValue) {
            redEnvelopesNumInput.setText("");
        }
    }

    private void initValidators() {
        // All three fields accept values from 0 to 100.
        rewardInput.setRange(0, 100);
        redEnvelopesNumInput.setRange(0, 100);
        coinInput.setRange(0, 100);
        // The coin field rechecks the count whenever it reports valid or invalid, and the count
        // field is clamped on each text change.
        coinInput.setValidListener(new EditValidationListener(this));
        redEnvelopesNumInput.addTextChangedListener(new CoinTextWatcher(this));
    }

    private void layoutViews() {
        // Proportions follow the 280x375 layout. With width 560 and height 750, rows are
        // 560*233/280 = 466 wide and 750*38/375 = 76 tall, and the base margin is 750*10/375 = 20.
        int reWidth = realWidth * 233 / 280;
        int reHeight = realHeight * 38 / 375;
        int reMargin = realHeight * 10 / 375;
        LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) coinLayout.getLayoutParams();
        cp.width = reWidth;
        cp.height = reHeight;
        cp.topMargin = realHeight * 79 / 375;
        LinearLayout.LayoutParams rep = (LinearLayout.LayoutParams) redEnvelopesLayout.getLayoutParams();
        rep.width = reWidth;
        rep.height = reHeight;
        rep.bottomMargin = reMargin;
        rep.topMargin = reMargin;
        LinearLayout.LayoutParams np = (LinearLayout.LayoutParams) rewardLayout.getLayoutParams();
        np.width = reWidth;
        np.height = reHeight;
        // The reward row gets twice the base margin above it, and the send button gets three
        // times.
        np.topMargin = reMargin * 2;
        np.bottomMargin = reMargin;
        LinearLayout.LayoutParams bp = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
        bp.width = reWidth;
        bp.height = reHeight;
        bp.topMargin = reMargin * 3;
        LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) ruleText.getLayoutParams();
        rp.topMargin = reMargin;
        // Bottom margin under the rule text; 750*22/375 = 44 px for a height of 750.
        rp.bottomMargin = realHeight * 22 / 375;
    }

    @Override
    public View getMe() {
        return this;
    }

    /**
     * Only the send and rule texts get the click listener; the controller's onClick switches on
     * their ids.
     */
    public void setListener(OnClickListener l) {
        sendButton.setOnClickListener(l);
        ruleText.setOnClickListener(l);
    }

    public int getCoin() { // 总金额
        Editable text = null;
        if (coinInput != null) {
            text = coinInput.getText();
        }
        // Empty text counts as 0; any other text is parsed with Integer.valueOf. The two getters
        // below work the same way.
        return Integer.valueOf(TextUtils.isEmpty(text) ? "0" : text.toString());
    }

    public int getRedEnvelopesNum() { // 红包个数
        Editable text = null;
        if (redEnvelopesNumInput != null) {
            text = redEnvelopesNumInput.getText();
        }
        return Integer.valueOf(TextUtils.isEmpty(text) ? "0" : text.toString());
    }

    public int getReward() {
        Editable text = null;
        if (rewardInput != null) {
            text = rewardInput.getText();
        }
        return Integer.valueOf(TextUtils.isEmpty(text) ? "0" : text.toString());
    }

    public int getRealHeight() {
        return realHeight;
    }

    @Override
    public int getRealWidth() {
        return realWidth;
    }

    /**
     * Clearing the count fires CoinTextWatcher, which sees 0 and leaves it alone.
     */
    public void clearInputs() {
        if (rewardInput != null) {
            rewardInput.setText("");
        }
        if (redEnvelopesNumInput != null) {
            redEnvelopesNumInput.setText("");
        }
        if (coinInput != null) {
            coinInput.setText("");
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Any state other than STATE_LOADING, including null, enables all three fields.
     */
    public void setState(STATE state) {
        if (state == STATE.STATE_LOADING) {
            redEnvelopesNumInput.setEnabled(false);
            coinInput.setEnabled(false);
            rewardInput.setEnabled(false);
        } else {
            redEnvelopesNumInput.setEnabled(true);
            coinInput.setEnabled(true);
            rewardInput.setEnabled(true);
        }
    }

    /**
     * Each constant carries a numeric code returned by getState(); setState compares the constants
     * themselves.
     */
    public enum STATE {
         STATE_NORMAL(0), STATE_LOADING(1);
        STATE(int state) {
            this.state = state;
        }

        int state;

        public int getState() {
            return state;
        }
    }
}
