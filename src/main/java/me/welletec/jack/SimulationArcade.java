package me.welletec.jack;

/** The walkthrough of the Arcade mode. */
public class SimulationArcade extends SimulationJack {
	{
		// The fields are set before onCreate runs, so the walkthrough shows and opens Arcade.
		game = Arcade.class;
		mode = R.string.arcade;
		rules = R.string.arcade_rules;
	}
}
