/*
 * A settings screen whose list holds a single language entry; tapping the entry opens a
 * single-choice dialog of the language names that LocaleService provides. Picking a different
 * language saves it and switches both the default Locale and the resource configuration. It then
 * deletes the locally stored routes, stops and messages, clears their reference dates, and starts
 * the splash screen so that the UI is rebuilt. The dialog is created on the first tap, reused
 * while the screen stays resumed, and dismissed and dropped in onPause.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import de.meldalio.mobilitysolutions.shuttle.kunde.R;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.DaggerActivity;
import de.meldalio.mobilitysolutions.shuttle.kunde.activity.SplashScreenActivity_;
import de.meldalio.mobilitysolutions.shuttle.kunde.adapter.list.SettingsListAdapter;
import de.meldalio.mobilitysolutions.shuttle.kunde.dao.StopDao;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.Setting;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.BasicDataGetStopsRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.MessageFindRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.model.webservice.TimeTableFindAllRequest;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.LocaleService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.MessageService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.StopService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.TimeTableService;
import de.meldalio.mobilitysolutions.shuttle.kunde.service.webservice.sync.WebserviceReferenceDateService;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.settings)
public class SettingsFragment extends Fragment {

    @Inject
    StopService stopService;

    @Inject
    TimeTableService timeTableService;

    @Inject
    MessageService messageService;

    @Inject
    StopDao stopDao;

    @Inject
    WebserviceReferenceDateService referenceDateService;

    @Inject
    LocaleService localeService;

    @ViewById(R.id.list)
    ListView listView;

    /**
     * Null until the first tap and again after each pause, so the next tap builds a new dialog for
     * the current activity.
     */
    private AlertDialog dialog;

    private SettingsListAdapter adapter;

    /**
     * The only list item; clicks are matched against it by reference.
     */
    private Setting languageSetting;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity has to be a DaggerActivity. Injection must come before the
        // localeService call below.
        if (getActivity() != null) {
            ((DaggerActivity) getActivity()).inject(this);
        }
        adapter = new SettingsListAdapter(getActivity());
        listView.setAdapter(adapter);

        languageSetting = new Setting(getString(R.string.language), localeService.getLanguageNames());
        // The adapter receives a fixed one-element list.
        adapter.setItems(Collections.singletonList(languageSetting));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }

    @ItemClick(R.id.list)
    void settingItemClicked(Setting clickedItem) {
        // This is a reference comparison, which works because the adapter holds this exact Setting
        // object.
        if (clickedItem == languageSetting) {
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.language).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                List<String> languageValues = localeService.getLanguageNames();
                // The list is converted because setSingleChoiceItems expects an array.
                String[] languageValuesArray = languageValues.toArray(new String[languageValues.size()]);
                // The saved locale index is the preselected choice.
                builder.setSingleChoiceItems(languageValuesArray, localeService.getLocalePosition(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Choosing the language that is already active only closes the
                                // dialog, with no reset or reload.
                                if (localeService.getLocalePosition() != which) {
                                    localeService.saveLocale(which);
                                    String localePreference = localeService.getLocaleKey();
                                    // The stored locale key is passed to the constructor as a
                                    // language code.
                                    Locale newLocale = new Locale(localePreference);
                                    // here we update locale for date formatters
                                    Locale.setDefault(newLocale);
                                    // here we update locale for app resources
                                    Configuration config = new Configuration();
                                    config.locale = newLocale;
                                    // Resources from the base context are updated in place, and
                                    // the current display metrics are kept.
                                    getActivity().getBaseContext().getResources().updateConfiguration(config,
                                            getActivity().getBaseContext().getResources().getDisplayMetrics());
                                    // This runs before the splash screen starts, so the next load
                                    // finds no stored data in the old language.
                                    resetTranslatedData();
                                    // reload UI
                                    SplashScreenActivity_.intent(getActivity()).start();
                                }
                            }
                        });
                dialog = builder.create();
            }
            if (!dialog.isShowing()) {
                // The check mark is reset to the saved position each time the dialog is shown,
                // which undoes a choice the user left on the previous opening.
                dialog.getListView().setItemChecked(localeService.getLocalePosition(), true);
                dialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before this, so languageSetting exists. The label is refreshed
        // here so that it shows the current locale name when the screen comes back.
        languageSetting.setSelectedValue(localeService.getLocaleName());
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes locally stored, language dependent data so that it is loaded again.
     */
    private void resetTranslatedData() {
        timeTableService.deleteRoutes();
        stopService.deleteStops();
        messageService.deleteAll();
        // Each of the three request methods whose data was deleted above has its reference date
        // set to null.
        referenceDateService.setReferenceDate(BasicDataGetStopsRequest.METHOD, null);
        referenceDateService.setReferenceDate(TimeTableFindAllRequest.METHOD, null);
        referenceDateService.setReferenceDate(MessageFindRequest.METHOD, null);
    }
}
