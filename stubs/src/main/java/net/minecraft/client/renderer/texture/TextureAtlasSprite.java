// Stand-in for Minecraft's TextureAtlasSprite: just its name, which decides equality.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name) {
}
