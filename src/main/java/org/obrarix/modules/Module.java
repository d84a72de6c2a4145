/*
 * Base class for pluggable modules. A subclass fills its payload of event listeners, message
 * handlers, item implementations and chat commands in initPayload during construction. load
 * injects that payload before calling onLoad, and ejects it again if onLoad returns false; unload
 * clears the flag, ejects, then calls onUnload. A per-module key/value config is cached in memory,
 * read in bulk from the system_moduleconfig table by reloadConfig and written through by
 * setConfigValue and deleteConfigValue, while pulse runs onPulse at most once per configured
 * interval.
 */
package org.obrarix.modules;

import java.util.HashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;
import org.obrarix.storage.DatabaseResult;
import org.obrarix.storage.SQLHelper;

public abstract class Module {

    /**
     * Set from the concrete subclass's simple class name, so it is also the value config rows are
     * matched on and the key ModuleManager stores the module under.
     */
    public final String name;
    public final Version version;
    public final String description;
    public final String author;
    public final String url;

    private boolean loaded;
    /**
     * Milliseconds between pulses; zero means the timer is disabled.
     */
    private long pulseInterval;
    /**
     * Starts at zero, so the first pulse call after enabling the timer fires at once.
     */
    private long lastPulseTime;

    private final Map<String,Version> requirements = new HashMap<String,Version>(0);
    private final Map<String,String> config = new HashMap<String,String>(0);
    private final ModulePayload payload = new ModulePayload();

    protected Module(Version version, String description, String author, String url) {
        this.name = getClass().getSimpleName();
        this.version = version;
        this.description = description;
        this.author = author;
        this.url = url;
        // Runs inside the base constructor, before the subclass constructor body and field
        // initialisers, so an override must not depend on subclass fields.
        this.initPayload(this.payload);
    }

    protected void initPayload(ModulePayload modulePayload) {}

    protected final void require(String module) {
        this.require(module, null);
    }

    protected final void require(String module, Version canUseVersion) {
        // A later call for the same module replaces the earlier version; the one-argument overload
        // stores null.
        this.requirements.put(module, canUseVersion);
    }

    public final Map<String,Version> getRequirements() {
        return this.requirements;
    }

    public boolean loaded() {
        return this.loaded;
    }
    public final boolean load() {
        if (this.loaded)
            return true; // Already loaded
        // Injecting before onLoad makes the registrations live while onLoad runs; ejecting on
        // failure leaves nothing registered for a module that did not load.
        this.payload.inject();
        this.loaded = this.onLoad();
        if (!this.loaded)
            this.payload.eject();
        return this.loaded;
    }
    
    public final void unload() {
        if (this.loaded) {
            // The flag is cleared before ejecting, so a repeated unload does nothing even if
            // onUnload throws.
            this.loaded = false;
            this.payload.eject();
            this.onUnload();
        }
    }

    protected boolean onLoad() {
        return true;
    }

    protected void onUnload() {
    }

    // Called once per pulse interval while the pulse timer is enabled.
    protected void onPulse() {
    }

    protected void enablePulseTimer(int seconds) {
        this.pulseInterval = seconds * 1000;
    }

    protected void disablePulseTimer() {
        this.pulseInterval = 0;
    }

    public boolean hasPulseEnabled() {
        return this.pulseInterval > 0;
    }

    public final void pulse() {
        long nowTime = System.currentTimeMillis();
        // Strictly greater: with a 5-second timer (5000 ms) onPulse runs only once more than 5000
        // ms have passed since the last run.
        if ((nowTime - this.lastPulseTime) > this.pulseInterval) {
            try {
                this.onPulse();
            }
            catch(Exception x) {
                Logger.getInstance().error(this, "Error on pulse.", x);
            }
            finally {
                // Set in finally so a throwing onPulse still waits a full interval instead of
                // retrying on every call.
                this.lastPulseTime = nowTime;
            }
        }
    }

    public String getStatusString() {
        return null;
    }

    public final void reloadConfig() {
        this.config.clear();
        // Every module's rows are fetched and filtered by name in the loop below.
        DatabaseResult cfgres = ObraRix.getInstance().getDb().query("SELECT module,`key`,`value` FROM system_moduleconfig");
        while (cfgres.row()) {
            if (this.name.equals(cfgres.getString("module")))
                this.config.put(cfgres.getString("key"), cfgres.getString("value"));
        }
        cfgres.release();
    }

    public final String getConfigValue(String key) {
        return this.config.get(key);
    }

    public final void setConfigValue(String key, String value) {
        // Clears the cache entry and row only when the key was already cached; the explicit DELETE
        // below covers a row whose key is not cached before the INSERT.
        this.deleteConfigValue(key);
        this.config.put(key, value); // Add to cache
        ObraRix.getInstance().getDb().execute("DELETE FROM system_moduleconfig WHERE module='" + this.name + "' AND `key`='" + SQLHelper.escape(key) + "'");
        ObraRix.getInstance().getDb().execute("INSERT INTO system_moduleconfig(module,`key`,`value`) VALUES ('" + this.name + "','" + SQLHelper.escape(key) + "','" + SQLHelper.escape(value) + "')");
    }

    public final void deleteConfigValue(String key) {
        if (this.config.containsKey(key)) {
            this.config.remove(key);
            ObraRix.getInstance().getDb().execute("DELETE FROM system_moduleconfig WHERE module='" + this.name + "' AND `key`='" + SQLHelper.escape(key) + "'");
        }
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + "/" + this.version.toString();
    }

}
