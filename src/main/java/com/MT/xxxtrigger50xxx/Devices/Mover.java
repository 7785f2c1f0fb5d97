/*
 * Runs a placed piston that, on a repeating timer, takes one item from the block behind it and
 * pushes it into the block it faces. compute starts the task, which calls moveItem until the mover
 * leaves the static list. moveItem reads the first chest stack or crafter output behind, asks
 * MoverOutput whether one unit fits, hands over a copy, and only then takes the unit from the
 * source. Belt motors kept in the mover's own inventory decide, by their total count, whether
 * lanes alternate through beltToggle. Across a restart, storePhysicalForm turns each block into a
 * chest holding that inventory, and recreatePhysicalForm reads it back and restores the piston
 * with its saved facing.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Mover extends Saveable {
	private static final long serialVersionUID = 4127705163906418522L;
	public static Material moverMaterialType = Material.PISTON;
	public static Material motorMaterialType = Material.CLOCK;

	// -----------------------------------
	// Vars
	// -----------------------------------
	private String location;
	private BlockFace facing;
	/**
	 * Which lane the next belt item goes to. It is passed to addStack and flipped after a move
	 * only when there are two or more motors.
	 */
	public boolean beltToggle = false;

	public Mover(Location loc) {
		super("Server Data", TUMaths.locationString(loc).replace("/", "=="));
		location = TUMaths.locationString(loc);
		// The block is placed facing the block the mover pushes into.
		facing = ((Directional) loc.getBlock().getBlockData()).getFacing();
		addMover(this);
	}

	// -----------------------------------
	// Methods
	// -----------------------------------
	public void compute() {
		// Like the Crafter's: every 20 ticks after a 20-tick delay, until the mover is removed.
		new BukkitRunnable() {
			@Override
			public void run() {
				// The task checks membership on every run, so removeMover alone stops it at the
				// next run.
				if (getMovers().contains(Mover.this)) {
					moveItem();
				} else {
					cancel();
				}
			}
		}.runTaskTimer(MineMain.getPlugin(), 20, 20);
	}

	/**
	 * Moves one item from behind (a chest's first stack or a crafter's first output) to the block faced.
	 */
	private void moveItem() {
		// The source is the neighbour opposite the facing: a mover at x 1 facing east reads the
		// block at x 0.
		Location input = getLocation().getBlock().getRelative(facing.getOppositeFace()).getLocation();
		MoverIOCenter.DeviceIOType inputType = MoverIOCenter.determineIOType(this, input);
		ItemStack item = null;
		Inventory from = null;
		if (inputType.equals(MoverIOCenter.DeviceIOType.CRAFTER)) {
			ArrayList<ItemStack> outputs = Crafter.getCrafter(input).getOutputItems();
			// Only the first output is offered; an empty list leaves item null.
			item = outputs.isEmpty() ? null : outputs.get(0);
		} else if (MoverIOCenter.isContainer(inputType)) {
			from = ((BlockInventoryHolder) input.getBlock().getState()).getInventory();
			for (ItemStack stack : from.getContents()) {
				// The null check keeps the first stack TUItems.isValid accepts, and later slots
				// are passed over.
				if (item == null && TUItems.isValid(stack)) {
					item = stack;
				}
			}
		}
		MoverOutput output = new MoverOutput(this);
		// A belt or an empty block behind leaves item null, so nothing moves; nothing is taken
		// either when the output has no room for one unit.
		if (item == null || !output.hasSpace(item, 1)) {
			return;
		}
		// A copy goes to the output, so anything the output does to it leaves the source stack
		// alone until the unit is taken below.
		output.addStack(item.clone(), beltToggle);
		if (isAlternateMotor()) {
			// With one motor the flag never flips; with two it flips after each move, so a belt's
			// lanes are filled in turn.
			beltToggle = !beltToggle;
		}
		// Only now is the item taken from the input.
		if (from != null) {
			TUMaths.removeStackAmount(from, item, 1);
		} else if (item.getAmount() > 1) {
			item.setAmount(item.getAmount() - 1);
		} else {
			Crafter.getCrafter(input).removeOutputItem(item);
		}
	}

	public Location getLocation() {
		return TUMaths.getStringLocation(location);
	}

	public Location getOutputLocation() {
		return getLocation().getBlock().getRelative(facing).getLocation();
	}

	/**
	 * Not saved with the object: storePhysicalForm copies its contents into a chest, and
	 * recreatePhysicalForm takes that chest's inventory back.
	 */
	transient public Inventory inv = null;

	public Inventory getInventory() {
		// Built on first use, so a loaded mover gets a fresh inventory unless recreatePhysicalForm
		// has already assigned one.
		if (inv == null) {
			inv = TUInventory.createInventory(ChatColor.GOLD + "" + ChatColor.BOLD + "Mover", 3, "Mover");
		}
		return inv;
	}

	private int getMotorCount() {
		int count = 0;
		// Amounts are summed over every slot, so one stack of two motors and two single motors
		// both count 2; empty slots fail isBeltMotor because isDevice rejects null.
		for (ItemStack stack : getInventory().getContents()) {
			if (isBeltMotor(stack)) {
				count = count + stack.getAmount();
			}
		}
		return count;
	}

	public boolean hasBeltMotor() {
		return getMotorCount() >= 1;
	}

	public boolean isAlternateMotor() {
		return getMotorCount() >= 2;
	}

	public void removeMover() {
		movers.remove(this);
		getFile().delete();
		this.remove();
	}

	/**
	 * Placement calls compute itself. A loaded mover (isNew false) has to be re-registered and
	 * have its timer restarted, since the task is not saved.
	 */
	public void onCreate(boolean isNew) {
		if (!isNew) {
			addMover(this);
			compute();
		}
	}

	// -----------------------------------
	// Static Methods
	// -----------------------------------
	public static ItemStack getMover() {
		return MineItems.createDevice(moverMaterialType, "Mover", "- Moves items from behind it into the block it faces.");
	}

	public static boolean isMover(ItemStack stack) {
		return MineItems.isDevice(stack, moverMaterialType, "Mover");
	}

	public static ItemStack getBeltMotor() {
		return MineItems.createDevice(motorMaterialType, "Belt Motor", "- Lets a mover fill both lanes of a belt; two alternate.");
	}

	public static boolean isBeltMotor(ItemStack stack) {
		return MineItems.isDevice(stack, motorMaterialType, "Belt Motor");
	}

	// -----------------------------------
	// Devices API
	// -----------------------------------
	private static ArrayList<Mover> movers = new ArrayList<Mover>();

	public static ArrayList<Mover> getMovers() {
		return new ArrayList<Mover>(movers);
	}

	private static void addMover(Mover mover) {
		if (!movers.contains(mover)) {
			movers.add(mover);
		}
	}

	public static Mover getMover(Location loc) {
		for (Mover mover : getMovers()) {
			if (mover.getLocation().equals(loc)) {
				return mover;
			}
		}
		return null;
	}

	public static boolean isMover(Location loc) {
		return getMover(loc) != null;
	}

	public static void recreatePhysicalForm() {
		for (Mover mover : getMovers()) {
			Block block = mover.getLocation().getBlock();
			// A block that is still a chest from storePhysicalForm gives its inventory back;
			// otherwise the mover keeps whatever inv it already has.
			if (block.getState() instanceof Chest) {
				mover.inv = ((Chest) block.getState()).getInventory();
			}
			block.setType(moverMaterialType);
			// The chest did not keep the facing.
			Directional data = (Directional) block.getBlockData();
			data.setFacing(mover.facing);
			block.setBlockData(data);
		}
	}

	public static void storePhysicalForm() {
		for (Mover mover : getMovers()) {
			// The block becomes a chest before its state is read, so the state below is that
			// chest.
			mover.getLocation().getBlock().setType(Material.CHEST);
			Chest chest = (Chest) mover.getLocation().getBlock().getState();
			chest.getInventory().setContents(mover.getInventory().getContents());
		}
	}
}
