// Stand-in for Minecraft's Minecraft: the one client's screen, GUI size, player and models.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public final Font font = new Font();
    public int width = 480, height = 320;
    public LocalPlayer player;
    private final ModelManager modelManager = new ModelManager();

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public ModelManager getModelManager() { return modelManager; }

    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.init(this, width, height);
    }
}
