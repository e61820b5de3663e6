/*
 * Asks the user to confirm setting or clearing a group channel as favourite, sends the change to
 * the server, and then closes the activity after a short delay. When a new favourite is set while
 * another already exists, it first sends a clear for the old one and then a set for the new one.
 * Both requests are started without waiting for their responses. The closing step is posted on the
 * Handler passed in, and it reopens the course detail screen unless the call came from the
 * calendar.
 */
package re.touchwa.icatt.romemedicine.groupchannel.favouritesUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import re.touchwa.icatt.requests.TWRUpdateFavoriteFlagRequest;
import re.touchwa.icatt.romemedicine.course.activity.MedicineCourseDetailActivity;
import re.touchwa.icatt.romemedicine.groupchannel.events.OnGroupChannelSelected;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.util.Utils;

public class FavoriteHandler {

    private AppCompatActivity mContext;
    /**
     * mFavGroupChannel is the current favourite and may be null. mBridgeTeachingFields is the
     * channel the user picked.
     */
    private BridgeTeachingFields mFavGroupChannel, mBridgeTeachingFields;
    /**
     * Replaced by the delayed close action when the user confirms.
     */
    private Runnable mRunnable;
    private Handler mHandler;
    private OnGroupChannelSelected mEvent = null;

    public FavoriteHandler(final AppCompatActivity mContext, final BridgeTeachingFields mFavGroupChannel, final BridgeTeachingFields mSelBridgeTeachingFields, Runnable mRunnable, Handler mHandler) {
        this.mContext = mContext;
        this.mFavGroupChannel = mFavGroupChannel;
        this.mBridgeTeachingFields = mSelBridgeTeachingFields;
        this.mRunnable = mRunnable;
        this.mHandler = mHandler;
    }

    public void askFavouriteConfirm(final String matricola, final String codCdl, final boolean isFromCalenar, final Exam exam) {

        // The title depends on the picked channel's current state: the removing text if it is
        // already a favourite, the setting text otherwise.
        String newTitle = this.mBridgeTeachingFields.isPreferito() ? (mContext.getString(R.string.GROUP_removing_confirm_quest_title)) : mContext.getString(R.string.GROUP_setting_confirm_quest_title);

        Utils.createMaterialDialog(mContext,
                newTitle,
                mContext.getString(R.string.GROUP_confirm_quest_text),
                mContext.getString(R.string.GROUP_confirm_reply_confirm),
                mContext.getString(R.string.cancel),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        final MaterialDialog progressDialog = Utils.createProgressDialog(mContext, null, mContext.getString(R.string.loading_data)).show();
                        // Set before the requests start, so the flag is already raised even if a
                        // request fails.
                        Utils.sharedNeedCalendarRefresh = true;
                        String flagPref = null;
                        // Trace: picked channel not a favourite and an old favourite exists, so
                        // "0" is sent for the old one and then "1" for the picked one. With no old
                        // favourite, only "1" is sent. If the picked channel is already a
                        // favourite, only "0" is sent for it.
                        if (!mBridgeTeachingFields.isPreferito()) {
                            if (mFavGroupChannel != null) {
                                flagPref = "0";
                                executeUpdateFavoriteFlag(matricola, codCdl, mFavGroupChannel, flagPref);
                            }
                            flagPref = "1";
                        } else flagPref = "0";
                        executeUpdateFavoriteFlag(matricola, codCdl, mBridgeTeachingFields, flagPref);
                        // Dismisses the progress dialog and finishes the activity. When the call
                        // did not come from the calendar, it first opens
                        // MedicineCourseDetailActivity with the picked channel, the exam and
                        // INTENT_RELOAD_EXAM set to true.
                        mRunnable = () -> {
                            progressDialog.dismiss();
                            if (!isFromCalenar) {
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("sel_bridge_teaching_fields", mBridgeTeachingFields);
                                mBundle.putSerializable("exam", exam);
                                mBundle.putBoolean("INTENT_RELOAD_EXAM", true);
                                Intent i = new Intent(mContext, MedicineCourseDetailActivity.class);
                                i.putExtras(mBundle);
                                mContext.startActivity(i);
                            }
                            mContext.finish();
                        };
                        // The 300 ms delay does not depend on the requests, so the screen closes
                        // whether or not they have finished.
                        mHandler.postDelayed(mRunnable, 300L);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }
        ).show();
    }

    /**
     * Sends one update with positional arguments: matricola, lesson id, edition id, teaching code,
     * flag, codCdl, teacher code, a fixed "P", and the stored username. The response callback is
     * empty, so the result is not acted on here.
     */
    private void executeUpdateFavoriteFlag(final String matricola, final String codCdl, final BridgeTeachingFields selBridgeTeachingFields, final String flag) {

        new TWRUpdateFavoriteFlagRequest(mContext).run(response -> {
        }, new Object[]{matricola, selBridgeTeachingFields.getIdLezione(), selBridgeTeachingFields.getIdEdizione(), selBridgeTeachingFields.getCodiceInsegnamento(), flag, codCdl, selBridgeTeachingFields.getTeacherCode(), "P", Utils.getUsernameFromShared(mContext)});
    }

}
