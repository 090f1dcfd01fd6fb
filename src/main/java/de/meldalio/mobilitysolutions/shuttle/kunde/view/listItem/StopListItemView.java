package de.meldalio.mobilitysolutions.shuttle.kunde.view.listItem;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Stop;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Views are injected by AndroidAnnotations after inflation, so stopName and stopAddress are still
 * null inside the constructor.
 */
@EViewGroup(R.layout.stop_list_item)
public class StopListItemView extends RelativeLayout {

	@ViewById(R.id.stop_name)
	TextView stopName;

	@ViewById(R.id.stop_address)
	TextView stopAddress;

	public StopListItemView(Context context) {
		super(context);
	}

	/**
	 * Use bind-methods to reuse the view
	 * if you need a list item or similar you can just call bind() without creating a new instance
	 */
	public void bind(Stop stop) {
		Context context = getContext();
		// Labels are only updated while a context is present; otherwise they keep the text of the
		// previously bound stop.
		if (context != null) {
			stopName.setText(stop.getName());
			stopAddress.setText(stop.getAddress());
		}
	}
}
