// Stand-in for Minecraft's RenderPipeline: a name tests can tell apart.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
