/*
 * Feeds items from a mover into the block at the mover's output location, which may be a belt, a
 * block with an inventory, or a crafter. The constructor classifies that block once through
 * MoverIOCenter and caches the type, and both hasSpace and addStack branch on that cached value.
 * hasSpace is the check and addStack the write. A belt gets one item in its left or right slot,
 * while an inventory gets one item in a slot taken from MoverIOCenter's dynamic slot list.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MoverOutput {

    /**
     * The mover whose output location every lookup here resolves against; setMover leaves the
     * cached type unchanged.
     */
    private Mover mover;
    //What type of block this is
    private MoverIOCenter.DeviceIOType type;

    public MoverOutput(Mover mover) {
        this.mover = mover;
        //find out what type of block the output location is
        this.setType(MoverIOCenter.determineIOType(mover, mover.getOutputLocation()));
    }

    public Mover getMover() {
        return mover;
    }

    public void setMover(Mover mover) {
        this.mover = mover;
    }

    /**
     * Prefers the block state's own inventory. Only when the block holds none does a CRAFTER type
     * fall back to the inventory Crafter keeps for that location; any other type yields null.
     */
    public Inventory getInventory() {

        BlockState state = mover.getOutputLocation().getBlock().getState();
        if (state instanceof BlockInventoryHolder) {
            BlockInventoryHolder bih = (BlockInventoryHolder) state;
            return bih.getInventory();
        }
        //Otherwise, if it is a crafter, return the crafter's inventory
        if (type.equals(MoverIOCenter.DeviceIOType.CRAFTER)) {
            return Crafter.getCrafter(mover.getOutputLocation()).getInventory();
        }
        return null;
    }

    /**
     * Answers whether the output can take amount more of itemToAdd. Belts are checked first by
     * their free left and right slots. Inventories sum free room over MoverIOCenter's dynamic
     * slots, comparing items as if the NO PICKUP lore were absent.
     */
    public boolean hasSpace(ItemStack itemToAdd, int amount) {

        //Check for belt
        if (this.getType().equals(MoverIOCenter.DeviceIOType.BELT)) {

            Belt belt = null;
            if (Belt.isBelt(mover.getOutputLocation())) {
                belt = Belt.getBelt(mover.getOutputLocation());
                // A belt with both slots taken gets no belt-side acceptance here.
                if (belt.getLeftItem() == null || belt.getRightItem() == null) {

                    //Normal belt
                    if (!isInserter(belt)) {

                        //Double belt motor and alternate slot time code
                        if (mover.hasBeltMotor() && mover.isAlternateMotor()) {
                            // With an alternating motor, beltToggle picks which slot is tried
                            // first. If that slot is full, the checks below still accept the other
                            // one, e.g. toggle set and right full but left empty returns true two
                            // checks later.
                            if(mover.beltToggle) {
                                if(belt.getRightItem() == null)
                                    return true;
                            } else {
                                if(belt.getLeftItem() == null)
                                    return true;
                            }
                        }

                        if (belt.getRightItem() == null)
                            return true;

                        // Without a motor addStack fills only the right slot.
                        if (mover.hasBeltMotor() && belt.getLeftItem() == null)
                            return true;

                        return false;
                    } else {
                        //The belt is orthogonal to the mover which means it is an INSERTER

                        Location center = TUMaths.centerLocation(mover.getLocation(), 0.0D);

                        // Inserters fill the belt side nearer the mover's block center, compared
                        // by squared distance, and equal distances go to the right side; addStack
                        // makes the same choice.
                        if (center.distanceSquared(belt.getLeftLocation()) < center.distanceSquared(belt.getRightLocation())) {
                            if (belt.getLeftItem() == null)
                                return true;
                        } else {
                            if (belt.getRightItem() == null)
                                return true;
                        }
                    }
                }
            }
        }

        //For a normal inventory container do this
        ArrayList<Integer> slots = MoverIOCenter.getDynamicSlots(itemToAdd, this);


        //Abort if already too many items on the inventory
        int stackSize = itemToAdd.getType().getMaxStackSize();
        // The cap on non-container outputs counts similar items across all dynamic slots together,
        // not per slot. With a 64-stack item the cap is 8, so 8 matching items already spread over
        // the slots makes this return false.
        if (!MoverIOCenter.isContainer(this.getType())) {
            // With integer division 64 gives 8, while 16 gives 2 and 1 gives 0, both of which the
            // next line raises to 3.
            stackSize = stackSize / 8;
            if (stackSize <= 3)
                stackSize = 3;

            int amountStored = 0;
            for (Integer slot : slots) {
                ItemStack stack = this.getInventory().getItem(slot);
                if (TUItems.isValid(stack)) {
                    ItemStack checkStack = itemToAdd.clone();
                    TUItems.removeLoreNoColor(checkStack, "NO PICKUP");
                    if (stack.isSimilar(checkStack))
                        amountStored = amountStored + stack.getAmount();
                }
            }
            if (amountStored >= stackSize)
                return false;
        }

        // Empty slots contribute a full stackSize, and similar partial stacks contribute only what
        // they lack. For example, with amount 2 and a cap of 8, a slot holding 7 adds 1, which is
        // not enough, and a following empty slot brings the total to 9 and returns true. Slots
        // holding other items add nothing.
        int freeSpace = 0;
        int requiredSpace = amount;

        //Find out if there is a free space
        for (Integer slot : slots) {
            ItemStack stack = this.getInventory().getItem(slot);
            if (stack == null) {
                freeSpace = freeSpace + stackSize;
                if (freeSpace >= requiredSpace)
                    return true;
            } else {
                ItemStack checkStack = itemToAdd.clone();
                TUItems.removeLoreNoColor(checkStack, "NO PICKUP");
                if (stack.isSimilar(checkStack)) {
                    freeSpace = freeSpace + (stackSize - stack.getAmount());
                    if (freeSpace >= requiredSpace)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     *
     * @param belt Provide the belt
     * @return Return is inserter as a Boolean, based on mover direction
     */
    private boolean isInserter(Belt belt) {
        boolean isInserter = false;
        // The cast assumes the mover's block data is Directional. Any facing that differs from the
        // belt's direction counts as an inserter, not only a perpendicular one.
        Directional facing = (Directional) this.mover.getLocation().getBlock().getBlockData();
        if (!belt.getDirection().equals(facing.getFacing())) {
            isInserter = true;
        }
        return isInserter;
    }

    /**
     * Places a single item from stack, never its whole amount. A target with no room is left
     * unchanged, and nothing reports that.
     */
    public void addStack(ItemStack stack, boolean toggle) {

        //Check for belt
        if (this.getType().equals(MoverIOCenter.DeviceIOType.BELT)) {

            Belt belt = null;
            if (Belt.isBelt(mover.getOutputLocation())) {
                belt = Belt.getBelt(mover.getOutputLocation());
            }

            // Belt slots hold one item each, so the placed copy always has amount 1.
            ItemStack beltStack = stack.clone();
            beltStack.setAmount(1);
            //Normal parallel belt
            if (!isInserter(belt)) {

                if (this.mover.hasBeltMotor()) {
                    // With a motor, toggle sets the preferred side: true tries right then left,
                    // while false tries left then right.
                    if (toggle) {
                        if (belt.getRightItem() == null) {
                            belt.setRightStack(beltStack);
                            belt.updateBelt();

                        } else if (belt.getLeftItem() == null) {
                            belt.setLeftStack(beltStack);
                            belt.updateBelt();
                        }
                    } else {
                        if (belt.getLeftItem() == null) {
                            belt.setLeftStack(beltStack);
                            belt.updateBelt();

                        } else if (belt.getRightItem() == null) {
                            belt.setRightStack(beltStack);
                            belt.updateBelt();
                        }
                    }
                    return;
                } else {
                    // Without a motor only the right slot is ever filled, matching the check in
                    // hasSpace.
                    if (belt.getRightItem() == null) {
                        belt.setRightStack(beltStack);
                        belt.updateBelt();
                        return;
                    }
                }
            } else {
                //The belt is orthogonal to the mover which means it is an INSERTER

                Location center = TUMaths.centerLocation(this.mover.getLocation(), 0.0D);

                if (center.distanceSquared(belt.getLeftLocation()) < center.distanceSquared(belt.getRightLocation())) {
                    if (belt.getLeftItem() == null) {
                        belt.setLeftStack(beltStack);
                        belt.updateBelt();
                        return;
                    }
                } else {
                    if (belt.getRightItem() == null) {
                        belt.setRightStack(beltStack);
                        belt.updateBelt();
                        return;
                    }
                }
            }
           // Belt outputs never continue to the inventory code below, even when no slot was
           // filled.
           return;
        }

        //Remove no pick up tag
        TUItems.removeLore(stack, "NO PICKUP");

        //For a normal inventory container do this
        int stackSize = stack.getType().getMaxStackSize();
        if (this.getType().equals(MoverIOCenter.DeviceIOType.CRAFTER)) {
            // Crafters take an eighth of the normal stack size, e.g. 64 gives 8, and at least 3,
            // as in hasSpace.
            stackSize = stackSize / 8;
            if (stackSize <= 3)
                stackSize = 3;
        }

        Inventory inv = this.getInventory();

        // Walks the dynamic slots in order and stops after the first change. An empty slot
        // receives a one-item copy, or else the first similar stack below stackSize grows by one.
        // For example, a crafter slot already holding 8 of a 64-stack item is skipped.
        for (int slot : MoverIOCenter.getDynamicSlots(stack, this)) {

            if (!TUItems.isValid(inv.getItem(slot))) {
                ItemStack newStack = stack.clone();
                newStack.setAmount(1);
                inv.setItem(slot, newStack);
                break;
            } else {
                ItemStack invStack = inv.getItem(slot);
                if (stack.isSimilar(invStack) && invStack.getAmount() < stackSize) {
                    invStack.setAmount(invStack.getAmount() + 1);
                    inv.setItem(slot, invStack);
                    break;
                }
            }
        }

    }

    /**
     * Returns the type cached by the constructor or the last setType call.
     */
    public MoverIOCenter.DeviceIOType getType() {
        return type;
    }

    public void setType(MoverIOCenter.DeviceIOType type) {
        this.type = type;
    }
}
