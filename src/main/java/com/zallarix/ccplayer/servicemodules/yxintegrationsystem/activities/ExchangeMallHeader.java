/*
 * Inflates the exchange mall list header, fills its currency, integral, pendant and mall rows, and
 * wires taps on the first three rows to their click listeners. createHeaderView must run first
 * because it sets header, which bindViews reads. setCounts then writes new totals into the two
 * count views that bindViews saved. The initial counts come from the current account in
 * AppContext.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;

class ExchangeMallHeader
{
	private TextView currencyCountView;
	private TextView integralCountView;
	private View currencyView;
	private View integralView;
	private View pendantView;
	private View header;

	View createHeaderView(Context context)
	{
		// The header is inflated without a parent, so the caller has to add the returned view to
		// its list itself.
		header = View.inflate(context, R.layout.view_header_exchange_mall, null);
		bindViews(context);
		return header;
	}

	/**
	 * Needs header to be already inflated; the currency and integral rows reuse one layout, so
	 * each child view is looked up inside its own row.
	 */
	public void bindViews(Context context)
	{
		currencyView = header.findViewById(R.id.currencyView);
		integralView = header.findViewById(R.id.integralView);
		pendantView = header.findViewById(R.id.pendantItemView);
		View mallView = header.findViewById(R.id.mallView);
		TextView currencyTypeView = (TextView) currencyView.findViewById(R.id.typeTextView);
		ImageView currencyIconView = (ImageView) currencyView.findViewById(R.id.leftImageView);
		currencyCountView = (TextView) currencyView.findViewById(R.id.countTextView);
		TextView currencyActionView = (TextView) currencyView.findViewById(R.id.rightTextView);
		TextView integralTypeView = (TextView) integralView.findViewById(R.id.typeTextView);
		ImageView integralIconView = (ImageView) integralView.findViewById(R.id.leftImageView);
		integralCountView = (TextView) integralView.findViewById(R.id.countTextView);
		TextView integralActionView = (TextView) integralView.findViewById(R.id.rightTextView);

		// Adds 15dp of right padding to the pendant row.
		pendantView.setPadding(0, 0, ScreenUtil.dipToPx(15.0F), 0);
		pendantView.findViewById(R.id.pic_iv).setVisibility(View.GONE);

		// Initial counts are read from the account held by AppContext; later values come from
		// setCounts.
		Account account = AppContext.getInstance().getAccount();
		currencyTypeView.setText(context.getString(R.string.currency));
		currencyIconView.setImageResource(R.drawable.icon_money_currency);
		currencyCountView.setText(String.valueOf(account.getCoin()));
		currencyActionView.setText(context.getString(R.string.get_money));
		// The second colour is the same RGB as the first with alpha 0x80, about half opacity.
		applyTintBackground(currencyActionView, "#FF8C59", "#80FF8C59");

		integralTypeView.setText(context.getString(R.string.integral));
		integralIconView.setImageResource(R.drawable.icon_money_intergration);
		integralCountView.setText(String.valueOf(account.getScores()));
		integralActionView.setText(context.getString(R.string.get_scores));
		applyTintBackground(integralActionView, "#1DDD57", "#801DDD57");

		mallView.findViewById(R.id.pic_iv).setVisibility(View.GONE);
		ImageView pendantIconView = (ImageView) pendantView.findViewById(R.id.rightImage1);
		TextView pendantNameView = (TextView) pendantView.findViewById(R.id.name_tv);
		pendantIconView.setImageResource(R.drawable.icon_money_pendant);
		pendantIconView.setVisibility(View.VISIBLE);
		pendantNameView.setText(context.getResources().getString(R.string.avatar_pendant));
		// The cast requires the name view's parent to be a LinearLayout; any other parent would
		// throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)pendantNameView.getLayoutParams();
		params.leftMargin = ScreenUtil.dipToPx(15.0F);

		mallView.findViewById(R.id.pic_iv).setVisibility(View.GONE);
		mallView.findViewById(R.id.rightImage1).setVisibility(View.GONE);
		mallView.findViewById(R.id.indicaror).setVisibility(View.GONE);
		TextView mallNameView = (TextView) mallView.findViewById(R.id.name_tv);
		pendantIconView.setImageResource(R.drawable.icon_money_pendant);
		mallNameView.setText(context.getResources().getString(R.string.exchange_mall));
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)mallNameView.getLayoutParams();
		params2.leftMargin = ScreenUtil.dipToPx(15.0F);

		bindClickListeners(context);
	}

	/**
	 * Replaces the view's current background with a tinted drawable that TintUtils builds from it,
	 * using two parsed colours, two zero arguments and SRC_ATOP blending.
	 */
	private void applyTintBackground(TextView textView, String colorStart, String colorEnd)
	{
		textView.setBackground(TintUtils.buildTintedDrawable(
				textView,
				textView.getBackground(),
				Integer.valueOf(Color.parseColor(colorStart)),
				Integer.valueOf(Color.parseColor(colorEnd)),
				Integer.valueOf(0),
				Integer.valueOf(0),
				PorterDuff.Mode.SRC_ATOP));
	}

	/**
	 * Gives the currency, integral and pendant rows their listeners; the mall row gets none here.
	 */
	private void bindClickListeners(Context context)
	{
		currencyView.setOnClickListener(new CurrencyClickListener(this, context));
		integralView.setOnClickListener(new IntegralClickListener(this, context));
		pendantView.setOnClickListener(new PendantClickListener(this, context));
	}

	/**
	 * Shows the given totals as plain decimal text, for example 120 and 35 become "120" and "35".
	 */
	void setCounts(int currencyCount, int integralCount)
	{
		currencyCountView.setText(String.valueOf(currencyCount));
		integralCountView.setText(String.valueOf(integralCount));
	}
}
