/*
 * Inflates the search_result_list_item_detail layout into SearchResultItemDetailView, fills its
 * view fields by id and routes book button clicks to book. Construction registers this object on
 * its own notifier. onFinishInflate inflates once and fires that notifier, which calls
 * onViewChanged. The fields stay null until onFinishInflate has run, which each build method
 * ensures before returning.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultItemDetailView_
    extends SearchResultItemDetailView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Guards against inflating twice, because build calls onFinishInflate directly and inflation
     * from XML calls it as well.
     */
    private boolean alreadyInflated_ = false;

    public SearchResultItemDetailView_(Context context) {
        super(context);
        init_();
    }

    public SearchResultItemDetailView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SearchResultItemDetailView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SearchResultItemDetailView build(Context context) {
        SearchResultItemDetailView_ instance = new SearchResultItemDetailView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as root adds the layout's children to this view.
            inflate(getContext(), R.layout.search_result_list_item_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong expected type fails as a ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    private void init_() {
        // The notifier is swapped in only while registering, so this listener lands on the
        // instance's own notifier. The previous notifier is then restored for the surrounding
        // code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchResultItemDetailView build(Context context, AttributeSet attrs) {
        SearchResultItemDetailView_ instance = new SearchResultItemDetailView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SearchResultItemDetailView build(Context context, AttributeSet attrs, int defStyle) {
        SearchResultItemDetailView_ instance = new SearchResultItemDetailView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        infoText1 = ((TextView) hasViews.internalFindViewById(R.id.booking_result_item_view_info_text_1));
        infoText2 = ((TextView) hasViews.internalFindViewById(R.id.booking_result_item_view_info_text_2));
        bookButton = ((TextView) hasViews.internalFindViewById(R.id.search_result_book_button));
        code = ((TextView) hasViews.internalFindViewById(R.id.booking_result_item_view_confirmation_code));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.booking_progress_bar));
        // A layout without that id leaves bookButton null, and then no click listener is set.
        if (bookButton!= null) {
            bookButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    book();
                }

            }
            );
        }
    }

}
