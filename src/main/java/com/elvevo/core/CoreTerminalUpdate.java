package com.elvevo.core;

import java.util.List;

/**
 * Changes to the terminal's predefined tips and taxes (CoreTip, CoreTax): settings to create, to
 * update (by uid) and to delete (by uid).
 */
public class CoreTerminalUpdate {
    private List<CoreSetting> settingCreate;
    private List<CoreSetting> settingUpdate;
    private List<CoreSetting> settingDelete;

    public CoreTerminalUpdate() {
    }

    public List<CoreSetting> getSettingCreate() {
        return settingCreate;
    }

    public void setSettingCreate(List<CoreSetting> settingCreate) {
        this.settingCreate = settingCreate;
    }

    public List<CoreSetting> getSettingUpdate() {
        return settingUpdate;
    }

    public void setSettingUpdate(List<CoreSetting> settingUpdate) {
        this.settingUpdate = settingUpdate;
    }

    public List<CoreSetting> getSettingDelete() {
        return settingDelete;
    }

    public void setSettingDelete(List<CoreSetting> settingDelete) {
        this.settingDelete = settingDelete;
    }
}
