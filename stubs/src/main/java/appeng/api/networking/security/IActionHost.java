// Stand-in for Applied Energistics 2 (not the real mod): something that acts on a network, such as a linked terminal.
package appeng.api.networking.security;

/**
 * This declares no methods, unlike AE2's, which has getActionableNode.
 */
public interface IActionHost {
}
