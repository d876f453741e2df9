// Stand-in for Minecraft's GameRules: rule values with vanilla's defaults.
package net.minecraft.world.level.gamerules;

import java.util.*;

public class GameRules {
    public static final Rule<Integer> PLAYERS_NETHER_PORTAL_DEFAULT_DELAY = new Rule<>("players_nether_portal_default_delay", 80);
    public static final Rule<Integer> PLAYERS_NETHER_PORTAL_CREATIVE_DELAY = new Rule<>("players_nether_portal_creative_delay", 0);

    private final Map<Rule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Rule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }

    public <T> void set(Rule<T> rule, T value) { values.put(rule, value); }

    public record Rule<T>(String id, T defaultValue) {}
}
