// Stand-in for Applied Energistics 2 (not the real mod): whether an operation is carried out.
package appeng.api.config;

public enum Actionable {
    /**
     * Only MODULATE exists here, while AE2 also has SIMULATE.
     */
    MODULATE
}
