/*
 * Collects a module's registrations before activation: event listeners, session message handlers
 * by id, item implementation classes by name and chat command handlers. Each kind is held in its
 * own proxy; the last three come from their registry's createProxy. inject loads and eject unloads
 * all four proxies in the same order, so a module's registrations are switched on and off
 * together.
 */
package org.obrarix.modules;

import org.obrarix.chatcommands.ChatCmdRegistry;
import org.obrarix.chatcommands.ChatCommandHandler;
import org.obrarix.core.RegistryAutoManageProxy;
import org.obrarix.events.Event;
import org.obrarix.events.EventAutoManageProxy;
import org.obrarix.events.EventListener;
import org.obrarix.items.Item;
import org.obrarix.items.ItemImplRegistry;
import org.obrarix.sessions.SessionMessageHandler;
import org.obrarix.sessions.SessionMsgRegistry;

public final class ModulePayload {

    private final EventAutoManageProxy events;
    private final RegistryAutoManageProxy<String,Class<? extends Item>> itemImpls;
    private final RegistryAutoManageProxy<Integer,SessionMessageHandler> msgHandlers;
    private final RegistryAutoManageProxy<String,ChatCommandHandler> chatCommands;

    public ModulePayload() {
        this.events = new EventAutoManageProxy();
        this.itemImpls = ItemImplRegistry.get().createProxy();
        this.msgHandlers = SessionMsgRegistry.get().createProxy();
        this.chatCommands = ChatCmdRegistry.get().createProxy();
    }

    public void eventListener(Event event, EventListener listener) {
        // Note the argument order: the proxy takes the listener first, then the event.
        this.events.add(listener, event);
    }

    public void msgHandler(int msgId, SessionMessageHandler handler) {
        this.msgHandlers.add(msgId, handler);
    }

    public void itemImpl(String name, Class<? extends Item> impl) {
        this.itemImpls.add(name, impl);
    }

    public void chatCmd(String cmd, ChatCommandHandler handler) {
        this.chatCommands.add(cmd, handler);
    }

    /**
     * Module.load calls this before onLoad; Module.unload and a failed load call eject.
     */
    public void inject() {
        this.events.load();
        this.msgHandlers.load();
        this.itemImpls.load();
        this.chatCommands.load();
    }

    public void eject() {
        this.events.unload();
        this.msgHandlers.unload();
        this.itemImpls.unload();
        this.chatCommands.unload();
    }

}
