/*
 * Holds one process-wide LiveData of ProfileState that callers share through getInstance. It
 * changes the current state object in place and reposts it. Observers therefore always receive the
 * same ProfileState instance with updated fields.
 */
package com.valviza.app.local;

import androidx.lifecycle.LiveData;

import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.model.MemberInfo;

public class ProfileLiveData extends LiveData<ProfileState> {

    /**
     * Shared by every caller of getInstance, so every ProfileViewModel observes the same state.
     */
    private static ProfileLiveData instance = null;

    public ProfileLiveData() {
        // setValue must run on the main thread, so the first getInstance call has to happen there.
        setValue(new ProfileState());
    }

    public static ProfileLiveData getInstance() {
        if (instance == null) {
            instance = new ProfileLiveData();
        }

        return instance;
    }

    public void applyProfile(MemberInfo profile) {
        ErrorLogger.logDebug("---livedata profile=", profile.toString());
        // Updates the current state object in place rather than copying it. Readers holding that
        // object see the change before the posted update arrives.
        ProfileState state = getValue();
        state.setProfile(profile);
        state.setActive(true);
        state.setMemberId(profile.getMemberId());

        // postValue may be called from any thread and delivers to observers on the main thread.
        postValue(state);
    }

    public void publish(ProfileState state) {
        postValue(state);
    }

    @Override
    protected void onActive() {};

    @Override
    protected void onInactive() {};
}
