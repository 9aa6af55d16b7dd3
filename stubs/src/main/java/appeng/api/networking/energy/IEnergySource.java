// Stand-in for Applied Energistics 2 (not the real mod): what powers a storage operation.
package appeng.api.networking.energy;

/**
 * This declares no methods, unlike AE2's, which has extractAEPower.
 */
public interface IEnergySource {
}
