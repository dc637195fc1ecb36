package com.valviza.app.local;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.valviza.app.local.model.MemberInfo;

/**
 * Exposes the shared ProfileLiveData to a screen. getProfile attaches the singleton on first use,
 * after which setProfile and clearProfile change the state it holds.
 */
public class ProfileViewModel extends ViewModel {

    private ProfileLiveData liveData;

    public LiveData<ProfileState> getCachedProfile() {
        // Returns null until getProfile has been called on this view model.
        return liveData;
    }

    public LiveData<ProfileState> getProfile() {
        if (liveData == null) {
            liveData = ProfileLiveData.getInstance();
        }
        return liveData;
    }

    public void setProfile(MemberInfo info) {
        // Needs getProfile to have run first, because liveData is null until then.
        liveData.applyProfile(info);
    }

    public void clearProfile() {
        // Keeps the member id and both item lists. It only marks the state inactive and drops the
        // profile before reposting.
        ProfileState state = liveData.getValue();
        state.setActive(false);
        state.setProfile(null);
        liveData.publish(state);
    }
}
