/*
 * Keeps a fish's path as 30 predicted forward states and 10 past states. stepForward pushes the
 * current state into history, shifts the forward states, and predicts one new final state. If any
 * forward position fails World.checkFishPos, the whole route is recomputed first. Each newly
 * predicted state is checked against its target, and within 3 units the fish picks a new target
 * for that state and all later ones.
 */
package com.callenia;

import com.math.Vector;

public class Route {
	Fish fish;
	boolean busy = false;
	
	public static final int FORWARD_STATE_NUM = 30;
	public static final int BACKWARD_STATE_NUM = 10;
	
	public State[] forward;
	public State[] backward;
	
	Vector target;
	
	State tmpState;
	
	public Route(Fish fish){
		this.fish=fish;
		target = new Vector();
		forward = new State[FORWARD_STATE_NUM];
		backward = new State[BACKWARD_STATE_NUM];
		
		for (int i=0;i<FORWARD_STATE_NUM;i++){
			forward[i] = new State(fish);
		}
		for (int i=0;i<BACKWARD_STATE_NUM;i++){
			backward[i] = new State(fish);
		}
	}
	
	public void setTarget(Vector target){
		this.target.set(target);
		for (State s:forward){
			s.target.set(target);
		}
	}
	
	public void calcNewRoute(){
		calcNewRoute(1);
	}
	
	public void calcNewRoute(int in){
		for (int i=in;i<FORWARD_STATE_NUM;i++){
			forward[i-1].resetTries();
			predictNew(i,i-1);
		}
	}
	
	public void stepForward(){
		// backward[0] is the newest past state and is the one the fish's head follows.
		for (int i=BACKWARD_STATE_NUM-1;i>0;i--){
			backward[i].set(backward[i-1]);
		}
		backward[0].set(forward[0]);
		for (int i=0;i<FORWARD_STATE_NUM-1;i++){
			forward[i].set(forward[i+1]);
		}
		
		if (!checkCurRoute()){
			calcNewRoute();
			forward[FORWARD_STATE_NUM-2].resetTries();
			predictNew(FORWARD_STATE_NUM-1,FORWARD_STATE_NUM-2);
		}else{
			forward[FORWARD_STATE_NUM-2].resetTries();
			predictNew(FORWARD_STATE_NUM-1,FORWARD_STATE_NUM-2);
		}		
	}
	
	public void stepBackward(){
	}
	
	public int predictNew(int pr, int src){
		int to = src;
		float pre = -1;
		State s = new State(fish);
			pre = forward[src].predict(s);
			if (pre==-1) {
			  	// A failed prediction from src re-predicts each earlier state, down to index 1,
			  	// through the recursive call, which returns the lowest index it reached. It then
			  	// retries from src with predict(s,1) and, failing that, fpredict(s,1), looping
			  	// until a result other than -1 is returned.
			  	while(pre==-1){
			  		if (to>1){
			  			to = predictNew(to,to-1);
			  		}else{
			  			pre = forward[src].predict(s,1);
			  			if (pre==-1){ 
			  				pre= forward[src].fpredict(s,1);
			  			}
			  		}
			  	}
			}
		forward[pr].set(s);
		checkTarget(pr);	
		return to;
	}
	
	public void predictNew(int pr){
		predictNew(pr,pr);
	}
	
	
	public boolean checkCurRoute(){
		for (State s:forward){
			if (!World.checkFishPos(s.p, fish)) return false;
		}
		return true;
	}
	
	private void checkTarget(int index){
    	tmpState = forward[index];	
    	float d = tmpState.target.sub(tmpState.p).length();
    	// Within 3 units of its target, the state asks the fish for a new target and copies it
    	// into this and every later forward state.
    	if (d<3){
    		fish.setTarget(forward[index].p);
    		tmpState.setTarget(fish.target);
    		for (int i=index;i<FORWARD_STATE_NUM;i++){
    			forward[i].setTarget(fish.target);
    		}
    		return;
    	}
	}

}
