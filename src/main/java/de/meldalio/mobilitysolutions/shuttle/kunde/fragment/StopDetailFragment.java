/*
 * Shows one Stop that is passed in as a parcelable argument: its HTML description and address, and
 * an image whose height follows the screen width. onAttach reads the stop, and the
 * AndroidAnnotations @AfterViews step fills in the texts and sizes the image and the progress bar.
 * onActivityCreated injects Picasso, and every onResume loads the stop's first image from the
 * configured endpoint. The progress bar stays visible until Picasso reports success or error, and
 * a stop without images gets the placeholder drawable straight away. bindArguments and loadImage
 * dereference stop, so the fragment needs a Stop under ARGS_STOP.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerFragmentActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import java.util.Locale;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment class to fill detail informations about a given {@link Stop}.
 */
@EFragment(R.layout.stop_detail)
public class StopDetailFragment extends Fragment {

    /**
     * The argument key under which the creating code stores the Stop parcelable.
     */
    public static final String ARGS_STOP = "stop";

    /**
     * Height is three quarters of the width. For example, a 1080 px wide screen gives 1080 × 0.75
     * = 810 px.
     */
    private static final float IMAGE_ASPECT_RATIO = 9f / 12f;

    @Inject
    Picasso picasso;

    @ViewById(R.id.stop_image)
    ImageView image;

    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.stop_description)
    TextView description;

    @ViewById(R.id.stop_address)
    TextView address;

    private Stop stop;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host has to be a DaggerFragmentActivity. Picasso is injected here, before onResume
        // first uses it.
        if (getActivity() != null) {
            ((DaggerFragmentActivity) getActivity()).inject(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image is requested again on every resume, and the full screen width is passed as the
        // width for the request.
        loadImage(stop, getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            // onAttach runs before the views are bound, so stop is set before bindArguments reads
            // it.
            stop = args.getParcelable(ARGS_STOP);
        }
    }

    @AfterViews
    public void bindArguments() {
        description.setText(Html.fromHtml(stop.getDescription()));
        address.setText(Html.fromHtml(stop.getAddress()));
        scaleImageView();
    }

    private void scaleImageView() {
        // The cast truncates, so a width of 1001 gives 750.75, which becomes 750.
        int imageHeight = (int) (getResources().getDisplayMetrics().widthPixels * IMAGE_ASPECT_RATIO);
        // This cast requires the image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams.height = imageHeight;
        image.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams progressBarLayoutParams = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
        // Centres the progress bar vertically over the image. For example, an 810 px image and a
        // 90 px bar give a 360 px top margin. The bar is measured here, as it is not laid out yet.
        progressBar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        progressBarLayoutParams.topMargin = (imageHeight - progressBar.getMeasuredHeight()) / 2;
        progressBar.setLayoutParams(progressBarLayoutParams);
    }

    private void loadImage(Stop stop, int availableImageWidth) {
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE still reserves the image's space, so the layout does not jump when it appears.
        image.setVisibility(View.INVISIBLE);

        // Only the first image id is used, even when a stop has several.
        if (stop.getImages().size() > 0) {
            String stopId = stop.getId();
            String imageId = stop.getImages().get(0);
            // Builds endpoint + "/stop/image/<stopId>/<imageId>/<width>/". For a 1080 px screen
            // the last segment is "/1080/".
            String imageUrl = getResources().getString(R.string.endpoint)
                    + String.format(Locale.getDefault(), "/stop/image/%s/%s/%d/", stopId, imageId, availableImageWidth);

            picasso.load(imageUrl)
                    .placeholder(R.drawable.img_no_image)
                    .error(R.drawable.img_no_image)
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // These checks skip the visibility switch when the view fields are
                            // null at the time Picasso calls back.
                            if (progressBar != null && image != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                                image.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError() {
                            // On error Picasso shows the error drawable, and the same switch runs,
                            // so the progress bar is hidden in either case.
                            if (progressBar != null && image != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                                image.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } else {
            // No request is made; the placeholder is set directly and shown at once.
            progressBar.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.img_no_image);
        }
    }
}
