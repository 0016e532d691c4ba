/*
 * Edits the vote attached to an article. Open passes in a DisplayVoteItem, which fills the title,
 * deadline, type, single-vote and option-row widgets, and each picker dialog writes its choice
 * straight back into that model. Option rows are VoteView children of one container, renumbered
 * and rebound by refreshDelListener after each add or removal. The toolbar back button, the
 * toolbar menu button and the system back key all run returnWithResult, which validates the rows,
 * copies them into the model and returns it with RESULT_OK. A model with no title and no option
 * text is reset to defaults instead.
 */
package com.bratatia.beautyshop.page.article.upload.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ListEx;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVoteItem;
import com.bratatia.beautyshop.page.widget.ChoiceWheelDialogEx;
import com.bratatia.beautyshop.page.widget.DateWheelDialogEx;
import com.bratatia.beautyshop.page.widget.ToolBarEx;
import com.bratatia.beautyshop.page.widget.VoteView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EditArticleVoteActivity extends BaseActivity {
    private LinearLayout mContainerVote;
    public static final String TAG_PARCEL_VOTE = "tag_parcel_vote";
    public static final int REQUEST_CODE_VOTE = 90;
    /**
     * The vote being edited; it is read from the launching intent in initVote and handed back,
     * changed in place, as the result.
     */
    private DisplayVoteItem mVoteModel;
    /**
     * Reused by nextDayAtMorning, which overwrites its time on each call.
     */
    private Calendar mCalendar;
    public static void Open(Activity activity, DisplayVoteItem voteModel) {
        Intent it = new Intent(activity, EditArticleVoteActivity.class);
        it.putExtra(TAG_PARCEL_VOTE, voteModel);
        // The caller receives the edited model in onActivityResult under REQUEST_CODE_VOTE, with
        // the model stored under TAG_PARCEL_VOTE.
        activity.startActivityForResult(it, REQUEST_CODE_VOTE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_article_vote;
    }

    @Override
    protected void init(Bundle b) {
        mContainerVote = mHelper.getView(R.id.container_vote);
        if(null == mCalendar){
            mCalendar = Calendar.getInstance(Locale.getDefault());
        }
        ToolBarEx toolbar = mHelper.getView(R.id.toolbar_ex);
        // Both toolbar buttons use the same validate-and-return path as the back key.
        toolbar.setBackListener(v->{
            returnWithResult();
        });
        toolbar.setMenuClickListener(v->{
            returnWithResult();
        });
        mHelper.setClick(R.id.btn_add,v -> {
            // New rows always show their delete button, and the listeners are rebound so the new
            // row gets its own index.
            addVote(null,true);
            refreshDelListener();
        });
        mHelper.setClick(R.id.container_vote_type,v->{changeVoteType();});
        mHelper.setClick(R.id.container_vote_single,v->{changeVoteSingle();});
        initVote();
    }

    private void initVote() {
        mVoteModel = getIntent().getParcelableExtra(TAG_PARCEL_VOTE);
        // A deadline already in the past is dropped to 0, which formatDeadTime shows as the
        // no-deadline text and changeDeadTime replaces with the next midnight.
        if(mVoteModel.getDeadlineMs() < currentMs()){
            mVoteModel.setDeadline(0);
        }
        mHelper.setText(R.id.input_title, mVoteModel.getTitle());
        mHelper.setText(R.id.input_end_time, formatDeadTime(mVoteModel.getDeadlineMs()));
        mHelper.setClick(R.id.container_vote_end_time,v->changeDeadTime());
        mHelper.setText(R.id.input_vote_type,Macro.VOTE_TYPES[mVoteModel.getVoteType()]);
        mHelper.setText(R.id.input_vote_single,mVoteModel.getVoteSingle() ?Macro.VOTE_SINGLE[0]:Macro.VOTE_SINGLE[1]);
        List<String> options = mVoteModel.getOptions();
        if(null ==options){
            options = ListEx.newList();
            mVoteModel.setOptions(options);
        }
        // pad the list up to the two required options
        int count = 2 - options.size();
        // With three or more options count is negative and nothing is added; with none, two empty
        // strings are added.
        for(int i=0;i<count;i++){
            options.add("");
        }

        for(int i=0;i<options.size();i++){
            // Only rows from the third one on get a delete button, so the first two loaded rows
            // cannot be removed from their own row.
            addVote(options.get(i),i>1);
        }
        refreshDelListener();
    }

    private void addVote(String input,boolean showDel) {
        VoteView item = new VoteView(this);
        item.setDelBtnVisible(showDel);
        // Null or empty input leaves the new row's field untouched, so only its hint shows.
        if(!TextUtils.isEmpty(input)){
            item.setInput(input);
        }
        mContainerVote.addView(item);
    }
    private void removeVote(int index){
        // The removal is refused with a toast only when fewer than two rows are present.
        if(mContainerVote.getChildCount()<2){
            ToastEx.show("\u81f3\u5c11\u4fdd\u7559\u4e24\u4e2a\u9009\u9879");
            return;
        }
        mContainerVote.removeViewAt(index);
    }
    /**
     * Each delete listener captures its row index when it is bound, so this must run after every
     * add or remove; otherwise a stale index would remove the wrong row. Hints count from 1, so
     * the third row shows hint 3.
     */
    private void refreshDelListener(){
        for(int i=0;i<mContainerVote.getChildCount();i++){
            VoteView item = (VoteView) mContainerVote.getChildAt(i);
            item.setVoteHint(i+1);
            int index = i;
            item.setOnDelClickListener(() -> {
                removeVote(index);
                refreshDelListener();
            });
        }
    }

    private void changeVoteType() {
        ChoiceWheelDialogEx choice = new ChoiceWheelDialogEx(this);
        choice.setData(Macro.VOTE_TYPES, mVoteModel.getVoteType(), "\u6295\u7968\u7c7b\u578b");
        choice.setOnResultListener(value ->{
            mVoteModel.setVoteType(value);
            mHelper.setText(R.id.input_vote_type,Macro.VOTE_TYPES[mVoteModel.getVoteType()]);
        });
        choice.show();
    }
    private void changeVoteSingle() {
        ChoiceWheelDialogEx choice = new ChoiceWheelDialogEx(this);
        // Index 0 of VOTE_SINGLE means a single vote (true) and index 1 the other choice, both
        // when preselecting and when storing.
        choice.setData(Macro.VOTE_SINGLE, mVoteModel.getVoteSingle()?0:1, "\u6295\u7968\u6b21\u6570");
        choice.setOnResultListener(value ->{
            mVoteModel.setVoteSingle(value == 0);
            mHelper.setText(R.id.input_vote_single,Macro.VOTE_SINGLE[value]);
        });
        choice.show();
    }
    private void changeDeadTime() {
        long cel = mVoteModel.getDeadlineMs();
        // With no deadline set, the picker starts at the next midnight rather than at zero.
        if(cel == 0 )
            cel = nextDayAtMorning();
        DateWheelDialogEx choice = new DateWheelDialogEx(this);
        choice.setDateNow(cel, "\u6295\u7968\u622a\u6b62\u65f6\u95f4");
        choice.setOnResultListener(sec -> {
            mVoteModel.setDeadline(sec);
            mHelper.setText(R.id.input_end_time,formatDeadTime(mVoteModel.getDeadlineMs()));
        });
        choice.show();
    }
    private String formatDeadTime(long ms) {
        // Values of zero or less show the no-deadline text. Otherwise milliseconds become whole
        // seconds for DateUtil, so 90,500 ms becomes 90.
        return (ms<=0)? "\u65e0\u622a\u6b62\u65f6\u95f4":DateUtil.formatTime2(ms/1000);
    }
    private void returnWithResult() {
        // The title is copied first because hasValidTitle reads it from the model, not from the
        // widget.
        mVoteModel.setTitle(mHelper.getEditText(R.id.input_title));
        List<String> options = mVoteModel.getOptions();
        // Options are rebuilt from the rows on every save, so the old entries are dropped before
        // the rows are read.
        options.clear();
        // Any text entered means a vote is wanted, so the title and every row must then be filled.
        // If either is missing, a toast shows and the screen stays open.
        if(hasValidTitle() || hasValidOptions()){
            if(!hasValidTitle()){
                ToastEx.show("\u8bf7\u8f93\u5165\u6295\u7968\u4e3b\u9898!");
                return;
            }
            for(int i=0;i<mContainerVote.getChildCount();i++){
                VoteView item = (VoteView) mContainerVote.getChildAt(i);
                String input = item.getInput();
                if(FunctorHelper.isValidText(input)){
                    options.add(input);
                }else{
                    ToastEx.show("\u8bf7\u586b\u5199\u7a7a\u7684\u9009\u9879");
                    return;
                }

            }
        }else{//重置
            mVoteModel.setTitle(null);
            mVoteModel.setDeadline(0);
            mVoteModel.setVoteSingle(true);
            mVoteModel.setOptions(null);
            mVoteModel.setVoteType(0);
        }
        Intent it = new Intent();
        it.putExtra(TAG_PARCEL_VOTE,mVoteModel);
        setResult(RESULT_OK,it);
        finish();
    }

    private boolean hasValidTitle() {
        return FunctorHelper.isValidText(mVoteModel.getTitle());
    }

    private boolean hasValidOptions() {

        for(int i=0;i<mContainerVote.getChildCount();i++){
            VoteView item = (VoteView) mContainerVote.getChildAt(i);
            String input = item.getInput();
            if(FunctorHelper.isValidText(input)){
                return true;
            }
        }
        return false;
    }

    /**
     * Does not call super, so the back key closes the screen only when returnWithResult reaches
     * finish.
     */
    @Override
    public void onBackPressed() {
        returnWithResult();
    }

    private long currentMs(){
        return System.currentTimeMillis();
    }
    private long nextDayMs(){
        return currentMs() + 86400000L;
    }
    /**
     * Adds 24 hours and truncates to midnight in the calendar's time zone. A call at 15:30 yields
     * 00:00 of the following day.
     */
    private long nextDayAtMorning(){
        mCalendar.setTimeInMillis(nextDayMs());
        mCalendar.set(Calendar.HOUR_OF_DAY,0);
        mCalendar.set(Calendar.MINUTE,0);
        mCalendar.set(Calendar.SECOND,0);
        mCalendar.set(Calendar.MILLISECOND,0);
        return mCalendar.getTimeInMillis();
    }
}
