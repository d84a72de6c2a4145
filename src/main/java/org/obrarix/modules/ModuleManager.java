/*
 * Discovers, loads and pulses modules. reloadModules unloads everything, then treats each
 * subdirectory name of the working directory and each .jar basename in its modules folder as a
 * module name. loadModule(String) skips names already loaded or on modules.ignorelist, then loads
 * class name.name from modules/name.jar through a new class loader and instantiates it.
 * loadModule(Module) reads config, calls load and records only successful modules in the shared
 * map. A background thread started by start walks that map about every 10 ms, pulsing modules with
 * a timer; map access is synchronized on the map itself.
 */
package org.obrarix.modules;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.obrarix.ObraRix;
import org.obrarix.core.Logger;

public final class ModuleManager implements Runnable {

    /**
     * Appended to the working directory's absolute path to form the jar folder.
     */
    private static final String JAR_DIR = "/modules";

    private File jarDirectory;

    private Map<String,Module> modules;

    private Thread thread;
    private boolean alive;

    public ModuleManager() {
        this.jarDirectory = new File(new File("").getAbsolutePath() + JAR_DIR);
        this.modules = new HashMap<String,Module>();
    }

    public void start() {
        this.thread = new Thread(this, "ModuleManager");
        this.alive = true;
        this.thread.start();
    }

    public void stop() {
        this.alive = false;
        // Interrupting wakes the thread from its sleep so it sees alive is false without finishing
        // the wait.
        this.thread.interrupt();
    }

    public void run() {
        while (this.alive) {
            // The lock is held through every pulse, so loading, unloading and getLoadedModules
            // wait until a pass completes.
            synchronized(this.modules) {
                for(Module module : this.modules.values()) {
                    if (module.hasPulseEnabled()) {
                        module.pulse();
                    }
                }
            }
            // An interrupt is swallowed here; the loop then rechecks alive.
            try { Thread.sleep(10); } catch(InterruptedException x) {}
        }
    }

    public void reloadModules() {
        this.unloadModules();
        Logger.getInstance().info("ModuleMgr", "Loading modules...");
        int counter = this.loadModulesFromDirs();
        counter += this.loadModulesFromJars();
        Logger.getInstance().info("ModuleMgr", String.format("Loaded %d modules.", counter));
    }

    private int loadModulesFromDirs() {
        File dir;
        int counter = 0;
        dir = new File("").getAbsoluteFile();
        // Every subdirectory becomes a candidate name, but the class is still looked up in the jar
        // folder; a name that is also a jar basename is counted once, because the second attempt
        // hits the containsKey check.
        for(File moduledir : dir.listFiles()) {
            if (moduledir.isDirectory()) {
                if (this.loadModule(moduledir.getName())) {
                    counter++;
                }
            }
        }
        return counter;
    }

    private int loadModulesFromJars() {
        int counter = 0;
        if (this.jarDirectory.exists() || this.jarDirectory.mkdir()) {
            for(String jarname : this.jarDirectory.list()) {
                if (jarname.endsWith(".jar")) {
                    // Keeps the text before the first dot, e.g. "chat.v2.jar" gives "chat".
                    jarname = jarname.split("\\.", 2)[0];
                    if (this.loadModule(jarname)) {
                        counter++;
                    }
                }
            }
        }
        else {
            Logger.getInstance().warning("ModuleMgr", String.format("Directory does not exist, no .jar modules loaded.", JAR_DIR));
        }
        return counter;
    }

    private boolean loadModule(String name) {
        if (this.modules.containsKey(name))
            return false; // already loaded
        String skipList = ObraRix.getInstance().getProperties().get("modules.ignorelist", "");
        // The list is comma-separated with whitespace around commas ignored, e.g. " Foo , Bar "
        // yields Foo and Bar; matching is exact and case-sensitive.
        if (Arrays.asList(skipList.trim().split("\\s*,\\s*")).contains(name)) {
            Logger.getInstance().debug("ModuleMgr", String.format("Skipping %s, module is on ignorelist.", name));
            return false;
        }
        try {
            Class<? extends Module> moduleClass;
            File jarfile = new File(this.jarDirectory + "/" + name + ".jar");
            ClassLoader loader = new URLClassLoader(new URL[]{ jarfile.toURI().toURL()});
            // The class must live in a package named after the module, e.g. module Chat loads
            // class Chat.Chat.
            moduleClass = (Class<? extends Module>)loader.loadClass(name + "." + name);
            // Requires an accessible no-argument constructor.
            Module module = moduleClass.newInstance();
            return this.loadModule(module);
        }
        catch(Exception x) {
        }
        // Any failure while locating, loading or instantiating the class ends here and returns
        // false without a log entry.
        return false;
    }

    private boolean loadModule(Module module) {
        boolean ok = false;
        try {
            // Config is read before load so onLoad can already use getConfigValue.
            module.reloadConfig();
            ok = module.load();
        }
        catch(Exception x) {
            Logger.getInstance().error("ModuleMgr", String.format("Error loading %s.", module.name), x);
        }
        if (!ok) {
            Logger.getInstance().info("ModuleMgr", String.format("%s was not loaded, please consult error log for possible errors.", module.name));
        }
        else {
            // Stored under module.name, the simple class name, which may differ from the name used
            // to find the jar.
            synchronized(this.modules) { this.modules.put(module.name, module); }
            Logger.getInstance().debug("ModuleMgr", String.format("Loaded %s.", module.name));
        }
        return ok;
    }

    public void unloadModules() {
        int counter = 0;
        synchronized(this.modules) {
            for(Module module : this.modules.values()) {
                // unloadModule catches exceptions, so one failing module does not stop the others;
                // the counter includes modules whose unload threw.
                this.unloadModule(module);
                counter++;
            }
            this.modules.clear();
        }
        if (counter > 0) {
            Logger.getInstance().info("ModuleMgr", String.format("Unloaded %d modules.", counter));
        }
    }

    private void unloadModule(Module module) {
        try {
            module.unload();
        }
        catch(Exception x) {
            Logger.getInstance().error("ModuleMgr", String.format("Error unloading %s.", module.name), x);
            return;
        }
        finally {
            // Runs even when unload threw, so the debug log says Unloaded in both cases.
            Logger.getInstance().debug("ModuleMgr", String.format("Unloaded %s.", module.name));
        }
    }

    public Map<String,String> getLoadedModules() {
        Map<String, String> loaded = new HashMap<String, String>();
        synchronized(this.modules) {
            for (Map.Entry<String, Module> module : this.modules.entrySet()) {
                // The value is each module's status string, which is null unless the module
                // overrides getStatusString.
                loaded.put(module.getKey(), module.getValue().getStatusString());
            }
        }
        return loaded;
    }

    public int count() {
        // Read without taking the map lock.
        return this.modules.size();
    }
}
