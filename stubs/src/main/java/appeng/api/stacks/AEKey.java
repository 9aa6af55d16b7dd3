// Stand-in for Applied Energistics 2 (not the real mod): what a storage holds amounts of.
package appeng.api.stacks;

/**
 * This has no members, unlike AE2's abstract key.
 */
public abstract class AEKey {
}
