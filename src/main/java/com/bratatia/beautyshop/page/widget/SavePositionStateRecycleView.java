/*
 * A RecyclerView that keeps its scroll spot across state save and restore. onSaveInstanceState
 * wraps the parent state in a SavedState holding one adapter position, and onRestoreInstanceState
 * unwraps it and scrolls back there. The layout manager must be a LinearLayoutManager, because the
 * save path casts to it.
 */
package com.bratatia.beautyshop.page.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class
SavePositionStateRecycleView  extends RecyclerView {

    public SavePositionStateRecycleView(Context context) {
        super(context);
        init();
    }
    public SavePositionStateRecycleView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }
    public SavePositionStateRecycleView(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
        init();
    }

    private void init() {
        // Saving must stay enabled or the state callbacks below are not invoked; nested scrolling
        // is off so the list does not join a parent's nested scroll.
        setSaveEnabled(true);
        setNestedScrollingEnabled(false);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        /**
         * 这里的parcelable是父类的状态,我们需要在这个状态的基础上保存我们自己的状态
         */
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return myState;
        }
        int curPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        View view = layoutManager.findViewByPosition(lastPos);
        // If the adapter's last item is visible with its right edge inside the padding, that item
        // is saved instead of the first visible one: with 20 items showing 15 to 19, position 19
        // is kept so the restore brings the end of the list into view.
        if (lastPos == getAdapter().getItemCount() - 1 && view != null && view.getRight() <= getWidth() - getPaddingRight()) {
            myState.currentPos = lastPos;
        } else {
            myState.currentPos = curPos;
        }
        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Works only with state produced by onSaveInstanceState above; any other Parcelable fails
        // this cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setCustomState(savedState);
    }

    public void setCustomState(SavedState state) {
        scrollToPosition(state.currentPos);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

     private static class SavedState extends BaseSavedState {
        private int currentPos;

        SavedState(Parcelable superState) {
            super(superState);
        }


        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPos);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };


        private SavedState(Parcel in) {
            // Reads in the same order writeToParcel writes: parent state first, then the position.
            super(in);
            currentPos = in.readInt();
        }
    }

}
