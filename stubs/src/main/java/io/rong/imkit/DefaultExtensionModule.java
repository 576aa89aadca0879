// Stands in for the RongCloud IM SDK (not served by any registry here): the module RongIM.init registers. Its one
// plugin is the image plugin, the only plugin this stand-in has.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = new ArrayList<IPluginModule>();
        modules.add(new ImagePlugin());
        return modules;
    }
}
