/*
 * Shows one point-history entry by writing its description, bonus points and formatted transaction
 * date into three text views that a subclass assigns before bind.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.util.AppUtils;
import com.valviza.app.local.model.PointHistory;

import java.util.Locale;

public class BonusPointRecordView extends RelativeLayout {
    TextView description;

    TextView points;

    TextView date;

    private PointHistory pointHistory;

    public BonusPointRecordView(Context context) {
        super(context);
    }

    public void bind(PointHistory pointHistory, int position) {
        this.pointHistory = pointHistory;

        description.setText(pointHistory.getDescription());
        // The text is formatInt's output followed by " BP"; if formatInt returns "350", the row
        // shows "350 BP".
        points.setText(String.format(Locale.getDefault(), "%s BP", AppUtils.formatInt(pointHistory.getBonusPoint())));
        date.setText(this.pointHistory.getFormattedTransactionDate());
    }

}
