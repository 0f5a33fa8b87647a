/*
 * Shows the backup screen of the backup-and-restore host: three auto-backup checkboxes for the SD
 * card, Dropbox and Google Drive, the backup schedule line, the backup path, and a set of labels
 * sized from the shared DisplaySettings. Every onCreateView stores this instance in the host's
 * backupFragment field, so the host can drive it later through the three setters, showSchedule and
 * updatePathText. The layout is inflated once and cached in rootView. onDestroyView detaches it
 * from its parent so the same view can be returned again. Initial states come from AppPrefs, with
 * false or 0 when a key is unset.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mobtop.android.english.R;
import com.rey.material.widget.CompoundButton;
import com.solrivo.android.main.activity.ActivityBackupRestore;
import com.solrivo.android.main.utility.AppConstants;
import com.solrivo.android.main.utility.AppPrefs;
import com.solrivo.android.main.utility.DisplaySettings;
import com.solrivo.android.main.utility.Util;

public class BackupFragment extends Fragment {
    /**
     * Fetched once in onCreate, so it is ready before onCreateView reads its text sizes.
     */
    DisplaySettings settings;
    /**
     * The three checkbox fields stay null until the first onCreateView, so the setters must not be
     * called before the view has been created.
     */
    CompoundButton sdCardCheck;
    CompoundButton dropboxCheck;
    CompoundButton googleDriveCheck;
    public TextView pathText;

    /**
     * These start as dp counts and are overwritten with Util.dpToPx results on first inflation.
     * The early return for a cached view keeps them from being converted a second time.
     */
    int gapSmall = 6;
    int gapTiny = 1;
    /**
     * Holds the cached inflated layout. It is non-null after the first onCreateView and is
     * returned as-is by every later call.
     */
    View rootView;

    public BackupFragment() {
    }

    /**
     * Changes only the checkbox widget. Nothing in this class writes the value back to AppPrefs.
     */
    public void setDropboxChecked(boolean checked) {
        dropboxCheck.setChecked(checked);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setGoogleDriveChecked(boolean checked) {
        googleDriveCheck.setChecked(checked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = DisplaySettings.getInstance(getActivity());
    }

    public void setSdCardChecked(boolean checked) {
        sdCardCheck.setChecked(checked);
    }

    /**
     * Registers with the host before the cached-view check, so the host points at this instance
     * even when the old view is reused.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((ActivityBackupRestore) getActivity()).backupFragment = this;

        // the inflated view is kept and reused
        if (rootView != null)
            return rootView;

        gapSmall = Util.dpToPx(getResources(), gapSmall);
        gapTiny = Util.dpToPx(getResources(), gapTiny);

        rootView = inflater.inflate(R.layout.fragment_backup, container, false);

        sdCardCheck = (CompoundButton) rootView.findViewById(R.id.cb_auto_backup_sdcard);
        dropboxCheck = (CompoundButton) rootView.findViewById(R.id.cb_auto_backup_dropbox);
        googleDriveCheck = (CompoundButton) rootView.findViewById(R.id.cb_auto_backup_google_drive);

        // Each checkbox starts from its own boolean preference (keys b5, b46 and b48) and is
        // unchecked when the key is unset.
        boolean sdCardEnabled = AppPrefs.getBoolean(getActivity(), "b5", false);
        sdCardCheck.setChecked(sdCardEnabled);

        boolean dropboxEnabled = AppPrefs.getBoolean(getActivity(), "b46", false);
        dropboxCheck.setChecked(dropboxEnabled);

        boolean googleDriveEnabled = AppPrefs.getBoolean(getActivity(), "b48", false);
        googleDriveCheck.setChecked(googleDriveEnabled);


        // The stored index selects one of three labels in showSchedule and defaults to 0. A stored
        // value outside 0..2 would throw there.
        int scheduleIndex = AppPrefs.getInt(getActivity(), "b49", 0);
        showSchedule(scheduleIndex);

        // pathText must be assigned before updatePathText runs, because that method writes into
        // it.
        pathText = rootView.findViewById(R.id.path_backup);
        updatePathText();

        TextView btnDropBox = (TextView) rootView.findViewById(R.id.btn_DropBox);
        ((ActivityBackupRestore)getActivity()).updateCloudButtons();


        // Everything from here on only sizes labels, all in pixels. Items use
        // settingScreenItemSize, section titles use settingScreenItemTitleSize, and the schedule
        // and path lines use settingScreenItemDescriptionSize.
        TextView tvFab = (TextView) rootView.findViewById(R.id.tv_fab);
        TextView tvHistory = (TextView) rootView.findViewById(R.id.tv_history);
        TextView tvLogView = (TextView) rootView.findViewById(R.id.tv_log_view);
        TextView tvUserWord = (TextView) rootView.findViewById(R.id.tv_user_word);
        TextView tvPreference = (TextView) rootView.findViewById(R.id.tv_preference);

        tvFab.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        tvHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        tvLogView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        tvUserWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        tvPreference.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);

        TextView backupInSdCard = (TextView) rootView.findViewById(R.id.backup_in_sd_card);
        TextView backupInSdCardGoogleDrive = (TextView) rootView.findViewById(R.id.backup_in_sd_card_google_drive);
        TextView backupInSdCardDropBox = (TextView) rootView.findViewById(R.id.backup_in_sd_card_drop_box);
        TextView backupInSdCardSdCard = (TextView) rootView.findViewById(R.id.backup_in_sd_card_sdcard);
        TextView autoBackupSchedule = (TextView) rootView.findViewById(R.id.auto_backup_schedule);


        backupInSdCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize);
        backupInSdCardGoogleDrive.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        backupInSdCardDropBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        backupInSdCardSdCard.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        autoBackupSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize);



        TextView backupToLocal = (TextView) rootView.findViewById(R.id.backup_to_local);
        TextView pathType = (TextView) rootView.findViewById(R.id.path_type);

        backupToLocal.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize) ;
        pathType.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);

        // This is the same view as pathText, looked up again by the same id.
        TextView pathBackup = (TextView) rootView.findViewById(R.id.path_backup);

        pathBackup.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemDescriptionSize) ;

        TextView phoneBackup = (TextView) rootView.findViewById(R.id.phone_backup);
        TextView sdcardBackup = (TextView) rootView.findViewById(R.id.sdcard_backup);
        TextView executeBackup = (TextView) rootView.findViewById(R.id.execute_backup);

        phoneBackup.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize) ;
        sdcardBackup.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        executeBackup.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);


        TextView backupInWeb = (TextView) rootView.findViewById(R.id.backup_in_web);
        TextView btnGoogleDrive = (TextView) rootView.findViewById(R.id.btn_google_drive);
        // Same id as btnDropBox above, so this is the same view.
        TextView btnDropBoxText = (TextView) rootView.findViewById(R.id.btn_DropBox);

        backupInWeb.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemTitleSize) ;
        btnGoogleDrive.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);
        btnDropBoxText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.settingScreenItemSize);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Shows the label for index type: 0 is Daily, 1 is Weekly and 2 is Monthly. Any other value
     * throws ArrayIndexOutOfBoundsException. It reads rootView, so it must run after the first
     * onCreateView; a missing label view is skipped.
     */
    public void showSchedule(int type) {
        CharSequence options[] = new CharSequence[]{"Schedule - Daily", "Schedule - Weekly", "Schedule - Monthly"};
        TextView autoBackupSchedule = (TextView) rootView.findViewById(R.id.auto_backup_schedule);
        if (autoBackupSchedule != null) {
            autoBackupSchedule.setText(options[type]);
        }
    }

    /**
     * Shows the saved path under key k61, or AppConstants' default when the key is unset. It
     * returns early when detached because both lookups need the activity. pathText must already be
     * assigned.
     */
    public void updatePathText() {
        if (getActivity() == null)
            return;
        String path = AppPrefs.getString(getActivity(), "k61", AppConstants.getDefaultBackupPath(getActivity()));
        pathText.setText(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view has to leave its old parent before the next onCreateView returns it into
        // a new container, because Android will not add a view that still has a parent. Any
        // failure while removing it is printed and ignored.
        if (rootView == null)
            return;
        ViewParent parentView = rootView.getParent();
        if (parentView == null)
            return;
        try {
            ((ViewGroup) parentView).removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
