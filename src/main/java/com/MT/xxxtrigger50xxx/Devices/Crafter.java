/*
 * Runs automated crafting blocks: each crafter owns a 27-slot inventory with input slots 0-2, 9-11
 * and 18-20, a target item in slot 22, output slots 15-17, an information item in slot 4 and glass
 * panes everywhere else. compute starts a repeating task that counts timer down and calls
 * produceCraft, which finds server recipes whose result matches the target, checks the inputs
 * against each recipe's ingredients and then moves the crafted stack into the first free output
 * slot. The task keeps running only while the crafter is in the static registry, so removeCrafter
 * also stops it. storePhysicalForm and recreatePhysicalForm swap each block to a chest holding the
 * inventory and back, in that order.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;
import com.MT.xxxtrigger50xxx.MineMain;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.scheduler.BukkitRunnable;

public class Crafter extends Saveable {
	private static final long serialVersionUID = -8432590091728449941L;
	public static Material crafterMaterialType = Material.CRAFTING_TABLE;
	
	// -----------------------------------
	// Vars
	// -----------------------------------
	private String location;
	/**
	 * Number of task runs between craft attempts; shown as Produce Time in the information item.
	 */
	private int craftTimer = 3;
	/**
	 * The first countdown starts from TUMaths.rollRange(0, craftTimer), so crafters do not all
	 * start in step.
	 */
	private int timer = TUMaths.rollRange(0, craftTimer);
	/**
	 * Set by produceCraft to explain the last attempt and shown in the information item.
	 */
	private String failReason = "None";
	// -----------------------------------
	// Constructor
	// -----------------------------------
	@SuppressWarnings("deprecation")
	public Crafter(Location loc) {
		super("Server Data", TUMaths.locationString(loc).replace("/", "=="));
		location = TUMaths.locationString(loc);
		// The constructor does not start the crafting task; onCreate calls compute only for
		// crafters restored with isNew false.
		addCrafter(this);

	}

	// -----------------------------------
	// Methods
	// -----------------------------------
	public void compute() {
		// Builds the inventory and its panes before the timer task first reads it.
		this.updateUI();
		// This runs every 20 ticks after a 20-tick delay. With craftTimer 3, a craft is tried
		// every third run. Once this crafter leaves the registry, the task stops.
		new BukkitRunnable() {
			@Override
			public void run() {
				if (getCrafters().contains(Crafter.this)) {
					timer -= 1;
					if (timer <= 0) {
						timer = craftTimer;
						produceCraft();
					}
					// The panel is redrawn only while someone is viewing it, which keeps Time Left
					// current for them.
					if (getInventory().getViewers().size() > 0) {
						updateUI();
					}
				} else {
					cancel();
				}
			}
		}.runTaskTimer(MineMain.getPlugin(), 20, 20);
	}

	public Location getLocation() {
		return TUMaths.getStringLocation(location);
	}

	/**
	 * Transient, so it is rebuilt by getInventory or taken from the chest in recreatePhysicalForm
	 * after loading.
	 */
	transient public Inventory inv = null;

	public void updateUI() {
		if (this.inv == null) {
			this.inv = TUInventory.createInventory(ChatColor.GOLD + "" + ChatColor.BOLD + "Crafter", 3, "Crafter");
		}

		// White panes fill the middle column around the information slot 4 and the target slot 22.
		ItemStack pane = TUItems.createItem(Material.WHITE_STAINED_GLASS_PANE, "", null);
		inv.setItem(3, pane);
		inv.setItem(5, pane);

		inv.setItem(12, pane);
		inv.setItem(13, pane);
		inv.setItem(14, pane);
		inv.setItem(21, pane);
		inv.setItem(23, pane);

		// The same stack is retyped to yellow for the rows above and below the output slots 15-17.
		pane.setType(Material.YELLOW_STAINED_GLASS_PANE);

		inv.setItem(6, pane);
		inv.setItem(7, pane);
		inv.setItem(8, pane);
		inv.setItem(24, pane);
		inv.setItem(25, pane);
		inv.setItem(26, pane);

		ItemStack infoStack = TUItems.createItem(Material.CRAFTING_TABLE,
				ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Crafter Information", new ArrayList<>());
		TUItems.addLore(infoStack, ChatColor.DARK_AQUA + "Produce Time: " + ChatColor.WHITE + craftTimer);
		TUItems.addLore(infoStack, ChatColor.DARK_AQUA + "Time Left: " + ChatColor.WHITE + timer);
		if (this.getTargetCraft() != null) {
			TUItems.addLore(infoStack,ChatColor.DARK_AQUA+"Target Craft: "+ChatColor.WHITE+"Found");
		}else {
			TUItems.addLore(infoStack,ChatColor.DARK_AQUA+"Target Craft: "+ChatColor.WHITE+"Not Found");
		}
		boolean space = false;
		// Output Space shows true when at least one of slots 15-17 is empty.
		if(this.getOutputSlot() != -1) {
			space = true;
		}
		TUItems.addLore(infoStack,ChatColor.DARK_AQUA+"Output Space: "+ChatColor.WHITE+space);
		TUItems.addLore(infoStack,ChatColor.DARK_AQUA+"Fail Reason: "+ChatColor.WHITE+this.failReason);
		inv.setItem(4, infoStack);

	}

	public Inventory getInventory() {
		if (inv == null) {
			inv = TUInventory.createInventory(ChatColor.GOLD + "" + ChatColor.BOLD + "Crafter", 3, "Crafter");
		}
		return inv;
	}

	/**
	 * Reads the left 3x3 grid and clones each stack, so produceCraft can lower amounts while
	 * matching without touching the real inventory.
	 */
	public ArrayList<ItemStack> getInputItems() {
		ArrayList<ItemStack> inputItems = new ArrayList<ItemStack>();
		Inventory inv = getInventory();
		if (TUItems.isValid(inv.getItem(0))) {
			inputItems.add(inv.getItem(0).clone());
		}
		if (TUItems.isValid(inv.getItem(1))) {
			inputItems.add(inv.getItem(1).clone());
		}
		if (TUItems.isValid(inv.getItem(2))) {
			inputItems.add(inv.getItem(2).clone());
		}
		if (TUItems.isValid(inv.getItem(9))) {
			inputItems.add(inv.getItem(9).clone());
		}
		if (TUItems.isValid(inv.getItem(10))) {
			inputItems.add(inv.getItem(10).clone());
		}
		if (TUItems.isValid(inv.getItem(11))) {
			inputItems.add(inv.getItem(11).clone());
		}
		if (TUItems.isValid(inv.getItem(18))) {
			inputItems.add(inv.getItem(18).clone());
		}
		if (TUItems.isValid(inv.getItem(19))) {
			inputItems.add(inv.getItem(19).clone());
		}
		if (TUItems.isValid(inv.getItem(20))) {
			inputItems.add(inv.getItem(20).clone());
		}

		return inputItems;
	}

	public ItemStack getTargetCraft() {
		// Slot 22 holds the target; an empty or air slot gives null, which makes produceCraft stop
		// with "No Target Craft Found".
		if (getInventory().getItem(22) != null) {
			if (getInventory().getItem(22).getType().equals(Material.AIR) == false) {
				ItemStack target = getInventory().getItem(22).clone();
				target.setAmount(1);
				return target;
			}
		}
		return null;
	}
	
	public int getOutputSlot() {
		// Returns the first empty output slot in order 15, 16, 17, or -1 when all three hold
		// items.
		if(TUItems.isValid(getInventory().getItem(15)) == false) {
			return 15;
		}
		if(TUItems.isValid(getInventory().getItem(16)) == false) {
			return 16;
		}
		if(TUItems.isValid(getInventory().getItem(17)) == false) {
			return 17;
		}
		return -1;
	}
	/**
	 * Counts empty output slots, 0 to 3; produceCraft needs at least 2 when the recipe consumes
	 * buckets.
	 */
	public int openSlotCount()
	{
		int count = 0;
		
		if(TUItems.isValid(getInventory().getItem(15)) == false) {
			count++;
		}
		if(TUItems.isValid(getInventory().getItem(16)) == false) {
			count++;
		}
		if(TUItems.isValid(getInventory().getItem(17)) == false) {
			count++;
		}
		
		return count;
	}

	private ArrayList<ItemStack> getIngrediants(Recipe recipe) {
		ArrayList<ItemStack> ings = new ArrayList<>();
		
		if (recipe instanceof ShapedRecipe) {
			ShapedRecipe shaped = (ShapedRecipe) recipe;
			// A key's ingredient is needed once per grid cell it fills. Empty cells appear as
			// null, and the loop below drops them. Recipes of any other type give an empty list.
			for (String row : shaped.getShape()) {
				for (char key : row.toCharArray()) {
					ings.add(shaped.getIngredientMap().get(key));
				}
			}
		} else if (recipe instanceof ShapelessRecipe) {
			ShapelessRecipe shapeless = (ShapelessRecipe)recipe;
			// Shapeless recipes already list each ingredient once per item needed.
			ings = new ArrayList<>(shapeless.getIngredientList());
		}
		
		// Iterates over a copy so nulls can be removed from the list being returned.
		for(ItemStack ing : new ArrayList<>(ings)) {
			if(ing == null) {
				ings.remove(ing);
			}
		}
		
		return ings;
	}

	/**
	 * The returned string is "Failed" on every path; the outcome is visible through failReason and
	 * the inventory.
	 */
	public String produceCraft() {
		if (this.getTargetCraft() != null) {
			if (this.getOutputSlot() != -1) {
				ArrayList<ItemStack> ings = new ArrayList<ItemStack>();
				boolean canCraft = false;
				int amount = 1;
				// This reason remains only if no recipe for the target exists; each recipe tried
				// replaces it with "Missing Ingredients".
				this.failReason = "No Recipe Available";
				// Try each matching recipe until one can be made from the input items
				for (Recipe recipe : getRecipesFor(this.getTargetCraft())) {
					this.failReason = "Missing Ingredients";
					// Each recipe is matched against all the input items.
					ArrayList<ItemStack> storage = getInputItems();
					int ingAmount = 0;
					// Result amount comes from the recipe under test, so after a match it belongs
					// to the recipe that succeeded.
					amount = recipe.getResult().getAmount();
					ings = getIngrediants(recipe);
					for (ItemStack ing : ings) {
						if(ing != null) {
							for (ItemStack storedItem : new ArrayList<ItemStack>(storage)) {
								// The ingredient's damage is set to 0 before isSimilar compares it
								// with a stored stack.
								Damageable dable = (Damageable)ing.getItemMeta();
								dable.setDamage(0);
								ing.setItemMeta(dable);
								if (storedItem.isSimilar(ing)) {
									// Each matched ingredient takes its amount from one stored
									// clone. Three plank ingredients against a stack of 64 give
									// 63, 62, then 61; the shrunk stack is re-added, and when
									// ingAmount reaches 3, canCraft is set.
									if (ing.getAmount() <= storedItem.getAmount()) {
										storage.remove(storedItem);
										if (storedItem.getAmount() - ing.getAmount() > 0) {
											storedItem.setAmount(storedItem.getAmount() - ing.getAmount());
											storage.add(storedItem);
										}
										ingAmount = ingAmount + 1;
										if (ingAmount >= ings.size()) {
											canCraft = true;
											break;
										}
										// One stored stack per ingredient.
										break;
									}

								}
							}
						}
					}
					if (canCraft) {
						break;
					}
				}
				if (canCraft) {
					// Ingredients whose type name contains BUCKET are counted, because each such
					// ingredient returns one empty bucket to the outputs.
					int buckets = 0;
					for (ItemStack ing : ings) {
						if (ing.getType().toString().contains("BUCKET")) {
							buckets++;
						}
					}
					if (buckets > 0) {
						// With buckets, one empty output slot is not enough: one is needed for the
						// result and one for the buckets.
						if (openSlotCount() <= 1) {
							canCraft = false;
							failReason = "No ouput space for buckets";
						}
					}
					if (canCraft) {
						for (ItemStack ing : ings) {
							if (ing != null) {
								// Ingredients are taken from the real inventory only now, after
								// the check on clones has passed.
								TUMaths.removeStackAmount(getInventory(), ing, ing.getAmount());
							}
						}

						ItemStack result = this.getTargetCraft().clone();
						result.setAmount(amount);
						// The result goes to the first free output slot; the getOutputSlot call
						// below then finds the next free one, so a result in 15 puts the buckets
						// in 16.
						getInventory().setItem(this.getOutputSlot(), result);
						if (buckets > 0) {
							getInventory().setItem(this.getOutputSlot(), new ItemStack(Material.BUCKET, buckets));
						}
						this.getLocation().getWorld().playSound(this.getLocation(),Sound.ENTITY_SHEEP_SHEAR,0.2f,1f);
						failReason = "None";
						return "Failed";
					}else {
						return "Failed";
					}
				}else {
					return "Failed";
				}
			}else {
				this.failReason = "No output space";
			}
		}else {
			this.failReason = "No Target Craft Found";
		}
		return "Failed";
	}
	public ArrayList<ItemStack> getOutputItems(){
		ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
		
		if(getInventory().getItem(15) != null) {
			if(getInventory().getItem(15).getType().equals(Material.AIR) == false) {
				stacks.add(getInventory().getItem(15));
			}
		}
		if(getInventory().getItem(16) != null) {
			if(getInventory().getItem(16).getType().equals(Material.AIR) == false) {
				stacks.add(getInventory().getItem(16));
			}
		}
		if(getInventory().getItem(17) != null) {
			if(getInventory().getItem(17).getType().equals(Material.AIR) == false) {
				stacks.add(getInventory().getItem(17));
			}
		}
	
		return stacks;
	}
	/**
	 * Empties the first non-empty output slot, in order 15, 16, 17, and returns what it held; null
	 * when all three are empty.
	 */
	public ItemStack removeOutputItem(ItemStack stack) {
		if(getInventory().getItem(15) != null && getInventory().getItem(15).getType().equals(Material.AIR) == false) {
			ItemStack removed = getInventory().getItem(15);
			getInventory().setItem(15,new ItemStack(Material.AIR));
			return removed;
		}
		if(getInventory().getItem(16) != null && getInventory().getItem(16).getType().equals(Material.AIR) == false) {
			ItemStack removed = getInventory().getItem(16);
			getInventory().setItem(16,new ItemStack(Material.AIR));
			return removed;
		}
		if(getInventory().getItem(17) != null && getInventory().getItem(17).getType().equals(Material.AIR) == false) {
			ItemStack removed = getInventory().getItem(17);
			getInventory().setItem(17,new ItemStack(Material.AIR));
			return removed;
		}
		return null;
	}
	// -----------------------------------
	// Static Methods
	// -----------------------------------
	public static ItemStack getCrafter() {
		ItemStack stack = TUItems.createItem(crafterMaterialType,
				MineItems.industrialColor + "" + ChatColor.BOLD + "Crafter", null);
		MineItems.addDesc(stack);
		TUItems.addLore(stack, MineItems.descColor + "- Attempts to craft the item in the craft slot.");
		TUItems.addLore(stack, MineItems.descColor + "- Uses resources from in its input slots to craft.");
		TUItems.addLore(stack, MineItems.descColor + "- Outputs crafted item into output slots.");
		return stack;
	}

	public void removeCrafter() {
		// Once removed from the registry, the scheduled task from compute stops.
		allCrafters.remove(this);
		getFile().delete();
		this.remove();
	}

	// -----------------------------------
	// onCreate(boolean firstCall);
	// -----------------------------------
	public void onCreate(boolean isNew) {
		// Restored crafters re-register and restart their timer task, which the constructor does
		// not start.
		if (!isNew) {
			addCrafter(this);
			compute();
		}
	}

	// -----------------------------------
	// Static Method
	// -----------------------------------
	public static boolean isCrafter(ItemStack stack) {
		if (stack != null) {
			if (TUItems.hasName(stack, MineItems.industrialColor + "" + ChatColor.BOLD + "Crafter", false, false)) {
				if (stack.getType().equals(crafterMaterialType)) {
					if (TUItems.hasLoreLineNoColor(stack, "Industrial Device")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// -----------------------------------
	// Devices API
	// -----------------------------------
	private static ArrayList<Crafter> allCrafters = new ArrayList<Crafter>();

	public static ArrayList<Crafter> getCrafters() {
		return new ArrayList<Crafter>(allCrafters);
	}

	private static void addCrafter(Crafter crafter) {
		if (!allCrafters.contains(crafter)) {
			allCrafters.add(crafter);
		}
	}

	public static boolean isCrafter(Location loc) {
		for (Crafter crafter : Crafter.getCrafters()) {
			if (crafter.getLocation().equals(loc)) {
				return true;
			}
		}
		return false;
	}

	public static Crafter getCrafter(Location loc) {
		for (Crafter crafter : Crafter.getCrafters()) {
			if (crafter.getLocation().equals(loc)) {
				return crafter;
			}
		}
		return null;
	}

	/**
	 * Input, output and target slots can be clicked; pane and information slots cannot.
	 */
	public static boolean isClickableSlot(int slot) {
		if (slot == 0) {
			return true;
		}
		if (slot == 1) {
			return true;
		}
		if (slot == 2) {
			return true;
		}
		if (slot == 9) {
			return true;
		}
		if (slot == 10) {
			return true;
		}
		if (slot == 11) {
			return true;
		}
		if (slot == 18) {
			return true;
		}
		if (slot == 19) {
			return true;
		}
		if (slot == 20) {
			return true;
		}
		if (slot == 15) {
			return true;
		}
		if (slot == 16) {
			return true;
		}
		if (slot == 17) {
			return true;
		}
		if (slot == 22) {
			return true;
		}
		return false;
	}

	/**
	 * Walks every server recipe on each call. isSimilar ignores stack size, so a target of amount
	 * 1 matches results of any amount.
	 */
	private static ArrayList<Recipe> getRecipesFor(ItemStack stack) {
		Iterator<Recipe> itr = Bukkit.getServer().recipeIterator();
		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		while (itr.hasNext()) {
			Recipe recipe = itr.next();
			if (recipe.getResult().isSimilar(stack)) {
				recipes.add(recipe);
			}
		}
		return recipes;
	}
	/**
	 * Takes each crafter's inventory back from its chest and restores the crafting-table block.
	 */
	public static void recreatePhysicalForm() {
		for(Crafter crafter : getCrafters()) {
			// A block that is not a chest (the store step did not run) has no inventory to take.
			// The inventory is captured before the type changes.
			if (crafter.getLocation().getBlock().getState() instanceof Chest) {
				Chest chest = (Chest)crafter.getLocation().getBlock().getState();
				crafter.inv = chest.getInventory();
			}
			crafter.getLocation().getBlock().setType(crafterMaterialType);
		}
	}
	public static void storePhysicalForm() {
		for(Crafter crafter : getCrafters()) {
			// The chest is placed first so its state can be cast to Chest and filled with the
			// crafter's current contents.
			crafter.getLocation().getBlock().setType(Material.CHEST);
			Chest chest = (Chest)crafter.getLocation().getBlock().getState();
			chest.getInventory().setContents(crafter.getInventory().getContents());
		}
	}
}
