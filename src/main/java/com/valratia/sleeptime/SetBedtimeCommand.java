/*
 * A command that shows or changes a bedtime kept in an IBedtime capability found on the sender.
 * The run method looks up the capability and prints the bedtime when there are no arguments. With
 * one argument it parses a new time and stores it, unless the sender is in or close to sleep time.
 */
package com.valratia.sleeptime;

import com.google.common.collect.ImmutableList;

import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;

public class SetBedtimeCommand implements ICommand
{
	/**
	 * Filled in by Forge capability injection once IBedtime is registered, and left null until
	 * then.
	 */
	@CapabilityInject(IBedtime.class)
	private static Capability<IBedtime> CAPABILITY_BEDTIME = null;

	/**
	 * Immutable, so the list handed out by func_71514_a cannot be changed by callers.
	 */
	private final List aliases = ImmutableList.of("bedtime", "sleeptime");

	@Override
	public int compareTo(ICommand o)
	{
		// Every comparison returns 0, so this command ranks equal to any other.
		return 0;
	}

	@Override
	public String func_71517_b()
	{
		return "bedtime";
	}

	@Override
	public String func_71518_a(ICommandSender sender)
	{
		return "bedtime <time>";
	}

	@Override
	public List func_71514_a()
	{
		return aliases;
	}

	@Override
	public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException
	{
		World world = sender.func_130014_f_();
		if(world.field_72995_K)
			return;
		
		// The check and the lookup below pass the same side, EnumFacing.DOWN, so the lookup only
		// runs after the capability is reported present.
		if (!sender.func_174793_f().hasCapability(CAPABILITY_BEDTIME, EnumFacing.DOWN))
		{
			sender.func_145747_a(new TextComponentString("No bedtime attached"));
			return;
		}
		IBedtime bedtime = sender.func_174793_f().getCapability(CAPABILITY_BEDTIME, EnumFacing.DOWN);
		
		if (args.length == 0)
		{
			sender.func_145747_a(new TextComponentString("Bedtime: " + Utility.format(bedtime.getBedtime())));
			return;
		}
		if(args.length > 1)
		{
			sender.func_145747_a(new TextComponentString("Expected <time> or clear"));
			return;
		}
		
		// The bedtime cannot be changed during sleep time or shortly before it
		long time = Utility.now();
		// The comparison is inclusive, so a timeUntilSleep exactly equal to
		// SleepTime.INITIAL_DELAY is still refused.
		if (bedtime.isSleepTime(time) || bedtime.timeUntilSleep(time) <= SleepTime.INITIAL_DELAY)
		{
			sender.func_145747_a(new TextComponentString("Cannot change bedtime; too close to current bedtime"));
			return;
		}

		try
		{
			// The parsed value is narrowed to int before it is stored. The confirmation reads the
			// stored bedtime back rather than echoing args[0].
			bedtime.setBedtime((int) Utility.parse(args[0]));
			sender.func_145747_a(new TextComponentString("Bedtime set to " + Utility.format(bedtime.getBedtime())));
		} catch (NumberFormatException e)
		{
			sender.func_145747_a(new TextComponentString("Expected <time> or clear"));
		}
	}

	@Override
	public boolean func_184882_a(MinecraftServer server, ICommandSender sender)
	{
		// Returns true for every sender.
		return true;
	}

	@Override
	public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos)
	{
		// No completions are offered for any argument.
		return ImmutableList.of();
	}

	@Override
	public boolean func_82358_a(String[] args, int index)
	{
		return false;
	}

}
