/*
 * Holds the shared title bar, inflated from R.layout.titlebar into this layout, and gives each
 * screen setters to show, hide, label and wire the buttons it needs. init looks up every view once
 * and keeps it in a field. The other methods only change those views' visibility, text, enabled or
 * selected state, or click listener. Nothing is reset between screens, so a screen must set every
 * button it relies on. Several setters are different names for the same view, and the getters hand
 * out the live views for callers to change directly.
 */
package com.baidu.common.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.wallpaper.R;

import unnamed.AnimatedLayout;
import unnamed.MainEventListener;

/**
 * The bar over the top of the screens: a title, and buttons each screen shows, hides and wires
 * for itself (back/icon, home, refresh, sort, edit, cancel, delete, confirm, search, detail).
 * All buttons start hidden.
 */
public class TitleBar extends AnimatedLayout {
    private TextView titleView;
    private ImageView titleIcon;
    private Button iconButton;
    private Button homeButton;
    private Button refreshButton;
    private View sortLayout;
    private Button sortButton;
    private TextView textViewSort;
    private TextView textViewLastest;
    private TextView textViewHotest;
    private Button editButton;
    private Button cancelButton;
    private Button deleteButton;
    private Button confirmButton;
    private Button searchButton;
    private View detailLayout;
    private Button detailButton;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.titlebar, this, true);
        titleView = (TextView) findViewById(R.id.txtTitleBarTitle);
        titleIcon = (ImageView) findViewById(R.id.imgTitleBarIcon);
        iconButton = (Button) findViewById(R.id.btnTitleBarLargePicBack);
        homeButton = (Button) findViewById(R.id.btnTitleBarLargePicToHome);
        refreshButton = (Button) findViewById(R.id.btnTitleBarRefresh);
        sortLayout = findViewById(R.id.frameLayoutSort);
        sortButton = (Button) findViewById(R.id.btnTitleBarsort);
        textViewSort = (TextView) findViewById(R.id.TextViewSort);
        textViewLastest = (TextView) findViewById(R.id.lastest);
        textViewHotest = (TextView) findViewById(R.id.hotest);
        editButton = (Button) findViewById(R.id.btnTitleBarEdit);
        cancelButton = (Button) findViewById(R.id.btnTitleBarCancle);
        deleteButton = (Button) findViewById(R.id.btnTitleBarDelete);
        confirmButton = (Button) findViewById(R.id.btnTitleBarConfirm);
        searchButton = (Button) findViewById(R.id.btnTitleBarSearch);
        detailLayout = findViewById(R.id.linearLayoutDetail);
        detailButton = (Button) findViewById(R.id.btnTitleBarDetail);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button frees its space for the title and the other
     * buttons.
     */
    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The main screen's listener answers the icon (back) button until a screen sets its own. */
    public void setListener(MainEventListener listener) {
        // This and setIconButtonOnClicker set the same button's single listener, so whichever is
        // called last wins.
        iconButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        // Null clears the title; getTitle then returns an empty string.
        titleView.setText(title == null ? "" : title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitleIconVisible(boolean visible) {
        show(titleIcon, visible);
    }

    /** Shows or hides every button at once. */
    public void setButtonVisible(boolean visible) {
        // Acts on the sort and detail layouts, not on sortButton or detailButton inside them, so
        // those two keep whatever visibility they last had.
        show(iconButton, visible);
        show(homeButton, visible);
        show(refreshButton, visible);
        show(sortLayout, visible);
        show(editButton, visible);
        show(cancelButton, visible);
        show(deleteButton, visible);
        show(confirmButton, visible);
        show(searchButton, visible);
        show(detailLayout, visible);
    }

    public void setButtonEnabled(View button, boolean enabled) {
        // Takes any view, usually one from the getters below; a null view is skipped.
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    // The icon button at the left: back on the inner screens.

    public void setIconButtonVisible(boolean visible) {
        // setIconButtonVisible, setBackVisible and setLeftButtonVisible all change the same
        // iconButton.
        show(iconButton, visible);
    }

    public void setBackVisible(boolean visible) {
        show(iconButton, visible);
    }

    public void setLeftButtonVisible(boolean visible) {
        show(iconButton, visible);
    }

    public void setIconButtonOnClicker(View.OnClickListener listener) {
        iconButton.setOnClickListener(listener);
    }

    public void setIconButtonHighlighted(boolean highlighted) {
        // The highlight is the view's selected state, independent of its visibility and its
        // listener.
        iconButton.setSelected(highlighted);
    }

    public Button getIconButton() {
        return iconButton;
    }

    public void setHomeButtonVisible(boolean visible) {
        show(homeButton, visible);
    }

    public void setIconHomeButtonOnClicker(View.OnClickListener listener) {
        homeButton.setOnClickListener(listener);
    }

    // Refresh and sort: the list screens' buttons.

    public void setRefreshButtonVisible(boolean visible) {
        // setRefreshButtonVisible and setExtraButtonVisible both change refreshButton.
        show(refreshButton, visible);
    }

    public void setExtraButtonVisible(boolean visible) {
        show(refreshButton, visible);
    }

    /**
     * Getters return the live views, so changes made through them last until another call here
     * overrides them.
     */
    public Button getRefreshButton() {
        return refreshButton;
    }

    /** The sort control: its background button with the "latest" and "hottest" words on it. */
    public void setSortTextVisible(boolean visible) {
        // Showing also forces sortButton visible, which undoes an earlier
        // setSortButtonVisible(false). Hiding acts on the layout only.
        show(sortLayout, visible);
        if (visible) {
            show(sortButton, true);
        }
    }

    public void setOptionButtonVisible(boolean visible) {
        // Unlike setSortTextVisible, this never touches sortButton, so a button hidden earlier
        // stays hidden inside a shown layout.
        show(sortLayout, visible);
    }

    public void setSortButtonVisible(boolean visible) {
        show(sortButton, visible);
    }

    /** The list screens' menu buttons: refresh and sort. */
    public void setMenuVisible(boolean visible) {
        // Same as setExtraButtonVisible plus setOptionButtonVisible; sortButton keeps its own
        // state.
        show(refreshButton, visible);
        show(sortLayout, visible);
    }

    public Button getSortButton() {
        return sortButton;
    }

    public TextView getTextViewSort() {
        // The three sort words are handed out for callers to set their text, colours or listeners;
        // this class never changes them.
        return textViewSort;
    }

    public TextView getTextViewLastest() {
        return textViewLastest;
    }

    public TextView getTextViewHotest() {
        return textViewHotest;
    }

    // Edit, cancel and delete: the downloads screen's delete mode.

    public void setEditButtonVisible(boolean visible) {
        show(editButton, visible);
    }

    public void setEditButtonListener(View.OnClickListener listener) {
        // Each listener setter here replaces the button's single click listener, and null removes
        // it.
        editButton.setOnClickListener(listener);
    }

    public Button getEditButton() {
        return editButton;
    }

    public void setCancelButtonVisible(boolean visible) {
        show(cancelButton, visible);
    }

    public void setCancleButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setDeleteButtonVisible(boolean visible) {
        show(deleteButton, visible);
    }

    public void setDeleteButtonListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    /** The delete button's label, e.g. "删除(3)" with the number of pictures selected. */
    public void setDeleteButtonText(String text) {
        // Only the label changes; counting the selected pictures is left to the caller.
        deleteButton.setText(text);
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    // Confirm: the feedback screen's send button.

    public void setConfirmButtonVisible(boolean visible) {
        show(confirmButton, visible);
    }

    public void setConfirmButtonEnale(boolean enabled) {
        // Changes only the enabled state, not the visibility.
        confirmButton.setEnabled(enabled);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        // Sets the label and the listener in one call; visibility is left to
        // setConfirmButtonVisible.
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    // Search: the search screen's button.

    public void setSearchBoxVisible(boolean visible) {
        show(searchButton, visible);
    }

    public Button getSearchButton() {
        return searchButton;
    }

    // Detail: the picture viewer's info button.

    public void setDetailButtonVisible(boolean visible) {
        // Visibility goes to detailLayout, while the listener goes to detailButton inside it.
        show(detailLayout, visible);
    }

    public void setDetailBtnOnClicker(View.OnClickListener listener) {
        detailButton.setOnClickListener(listener);
    }

    public Button getDetailButton() {
        return detailButton;
    }
}
