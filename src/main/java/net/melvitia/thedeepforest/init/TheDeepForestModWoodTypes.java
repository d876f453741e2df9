/*
 * Registers the deepwood sign wood type under the mod's namespace, reusing oak's block set type.
 */
package net.melvitia.thedeepforest.init;

import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

public class TheDeepForestModWoodTypes {
	public static final WoodType DEEPWOOD_SIGN_WOOD_TYPE = WoodType.register(new WoodType("the_deep_forest:deepwood_sign", BlockSetType.OAK));
}
