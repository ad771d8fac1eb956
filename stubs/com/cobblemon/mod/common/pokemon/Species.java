// Stand-in for Cobblemon's Species: id, types, labels and the species it evolves from.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

public final class Species {
    private final class_2960 id;
    private final List<ElementalType> types;
    private final Set<String> labels;
    private final Species preEvolution;

    public Species(class_2960 id, List<ElementalType> types, Set<String> labels, Species preEvolution) {
        this.id = id;
        this.types = types;
        this.labels = labels;
        this.preEvolution = preEvolution;
    }

    public List<ElementalType> getTypes() {
        return types;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public Species getPreEvolution() {
        return preEvolution;
    }

    public class_2960 getResourceIdentifier() {
        return id;
    }
}
