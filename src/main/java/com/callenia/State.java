/*
 * Plans a fish's movement one step at a time by trying nine candidate turns and keeping the one
 * whose new position lands closest to the target. predictIt builds each candidate into the shared
 * p_p and p_r slots, predict and fpredict rank the candidates, and setPredict copies the winner
 * into the successor State. The tried flags stop predict from returning the same candidate twice
 * from one state, so calling it again yields the next best move.
 */
package com.callenia;

import com.math.Quat;
import com.math.Vector;

public class State {
	Vector tmp = new Vector();
	Vector p_p[];
	Quat p_r[];
	Fish fi;
	static Vector foo = new Vector();
	
	Vector p; // point of fish in world
	public Quat r; // orientation of fish
	
	Vector linVel; // linear velocity
	Vector angVel; // roll,pitch
	
	Vector target;
	Vector[] tmpa;
	
	// prediction values
	static final int PREDICT_NUM 			= 9;
	/**
	 * One flag per candidate, where 1 means predict already returned it from this state;
	 * setPredict clears the successor's flags.
	 */
	short[] tried = new short[PREDICT_NUM]; 
	
	
	static final float ANGULAR_ACC_X	= (float)(Math.PI/18);// PI/18 rad -> 10 degrees
	static final float ANGULAR_ACC_Y	= (float)(Math.PI/18);
	static final float ANGULAR_STOP_ACC_X   = (float)(Math.PI/6);
	static final float ANGULAR_STOP_ACC_Y   = (float)(Math.PI/6);
	static final float MAX_ANG_VEL		= (float)(Math.PI/9);
	static final float MIN_ANG_VEL		= (float) -(Math.PI/9);
	
	public State(){
		p 			= new Vector();
		r 			= new Quat();
		linVel 		= new Vector();
		angVel 		= new Vector();
		target 		= new Vector();
		
		build();
	}
	
	/**
	 * Starts at the offset (0,0,f.d.z) carried through transformation with the fish's rotation and
	 * position; the fish is kept for its speed and for collision checks.
	 */
	public State(Fish f){
		p 			= new Vector(0,0,f.d.z);
		p.transformation(f.r, f.p);
		r			= new Quat(f.r);
		linVel 		= new Vector();
		angVel 		= new Vector();
		target 		= new Vector(f.target);
		
		fi = f;
		
		build();
	}
	
	/**
	 * Copies values and tried flags only; the candidate arrays p_p and p_r stay as they are.
	 */
	public void set(State s){
		p.set(s.p);
		r.set(s.r);
		linVel.set(s.linVel);
		angVel.set(s.angVel);
		target.set(s.target);
		
		for (short i=0; i < PREDICT_NUM; i++)
			tried[i] = s.tried[i];
	}
	
	public void build(){
		tmpa = new Vector[State.PREDICT_NUM];
		resetTries();
		p_p=new Vector[State.PREDICT_NUM];
		p_r=new Quat[State.PREDICT_NUM];
		for (int i=0;i<State.PREDICT_NUM;i++){
			p_p[i]=new Vector();
			p_r[i]=new Quat();
		}
		for (int i=0; i < State.PREDICT_NUM; i++)
			tmpa[i] = new Vector();
	}
	
	
	/**
	 * Index 0 keeps course and 1 to 8 cover every mix of +, 0 and - on the x and y angles in steps
	 * of PI/18, scaled by factor; i=3 with factor 2 gives (PI/9, -PI/9, 0).
	 */
	public void computeAnAcc(Vector s, short i, int factor){
		if (i==0)
			s.set(0,0,0);
		if (i==1)
			s.set(ANGULAR_ACC_X,ANGULAR_ACC_Y,0);
		if (i==2)
			s.set(ANGULAR_ACC_X,0,0);
		if (i==3)
			s.set(ANGULAR_ACC_X,-ANGULAR_ACC_Y,0);
		if (i==4)
			s.set(0,ANGULAR_ACC_Y,0);
		if (i==5)
			s.set(0,-ANGULAR_ACC_Y,0);
		if (i==6)
			s.set(-ANGULAR_ACC_X,ANGULAR_ACC_Y,0);
		if (i==7)
			s.set(-ANGULAR_ACC_X,0,0);
		if (i==8)
			s.set(-ANGULAR_ACC_X,-ANGULAR_ACC_Y,0);
		s.setScale(factor);
	}
	
	/**
	 * Index 0 steps forward by the fish's full speed along z, 1 by a tenth and 2 by a hundredth,
	 * then factor scales it.
	 */
	public void computeLiAcc(Vector s, short i ,int factor){
		if (i==0)
			s.set(0,0,fi.speed);
		if (i==1)
			s.set(0,0,fi.speed * 0.1F);
		if (i==2)
			s.set(0,0,fi.speed * 0.01F);
		s.setScale(factor);
	}
	
	public float predict(State s){
		return predict(s,1);
	}
	
	/**
	 * If every candidate is -1, p stays 0, candidate 0 is still written into s, and -1 is returned
	 * with nothing marked.
	 */
	public float predict(State s, int factor){
		float[] predict = new float[PREDICT_NUM];
		for (int i=0; i<predict.length; i++)
			if (tried[i] == 1)
				predict[i]=-1;
			else{
				predict[i] = predictIt(i,factor);
			}
		
		int p=0;
		for (int i=0; i<predict.length; i++)
			if ((predict[i]!=-1)
					&&((predict[p]==-1)||(predict[i]<predict[p]))){
				p=i;}
		setPredict(s, p, factor);
		
		if (predict[p] != -1)
			tried[p]=1;
		return predict[p];
		
	}

	/**
	 * Skips both the collision check and the tried filter, so a candidate already tried can win
	 * again.
	 */
	public float fpredict(State s, int factor){
		float[] predict = new float[PREDICT_NUM];
		for (int i=0; i<predict.length; i++){
				predict[i] = fpredictIt(i,factor,factor);
			}
		
		int p=0;
		for (int i=0; i<predict.length; i++)
			if ((predict[i]<predict[p])
					&&(predict[i]!=-1)){
				p=i;}
		setPredict(s, p, factor);
		
		if (predict[p] != -1)
			tried[p]=1;
		return predict[p];
		
	}
	
	public float predictIt(int i){
		return predictIt(i,1);
	}
	
	public float spePredict(State s, int factor, int linfactor, int i){
		float tmp = predictIt(i,factor,linfactor);
		setPredict(s, i, factor,linfactor);
		return tmp;
	}
	
	public float predictIt(int i, int factor){
		return predictIt(i,factor,factor);
	}
	
	/**
	 * The turn from i%9 is applied on top of the current orientation, and the forward step from
	 * i/9 is rotated by that new orientation before p is added; returns -1 when World.checkFishPos
	 * rejects the spot.
	 */
	public float predictIt(int i, int factor, int linfactor){
		computeAnAcc(tmp,(short)(i%PREDICT_NUM),factor );
		p_r[i].fromEulerAngles(tmp.x, tmp.y,0);
		p_r[i].multiply(r);
		computeLiAcc(tmp,(short)(i/PREDICT_NUM),linfactor);
		p_p[i].set(tmp);
		p_p[i].rotate(p_r[i]);
		p_p[i].x += p.x;
		p_p[i].y += p.y;
		p_p[i].z += p.z;
		
		if (!World.checkFishPos(p_p[i],fi))
			return -1;
		
		tmp.set(target);
		tmp.setSub(p_p[i]);
		return tmp.length();
	}
	
	public float fpredictIt(int i, int factor, int linfactor){
		computeAnAcc(tmp,(short)(i%PREDICT_NUM),factor );
		p_r[i].fromEulerAngles(tmp.x, tmp.y,0);
		p_r[i].multiply(r);
		computeLiAcc(tmp,(short)(i/PREDICT_NUM),linfactor);
		p_p[i].set(tmp);
		p_p[i].rotate(p_r[i]);
		p_p[i].x += p.x;
		p_p[i].y += p.y;
		p_p[i].z += p.z;
		
		tmp.set(target);
		tmp.setSub(p_p[i]);
		return tmp.length();
	}
	
	private void setPredict(State s, int i, int factor){
		setPredict(s,i,factor,factor);
	}
	
	/**
	 * p_p[i] and p_r[i] must come from a predictIt call with the same i and factors, since the
	 * velocities are recomputed here from those indices.
	 */
	private void setPredict(State s, int i, int factor,int linfactor){
		s.resetTries();
		s.p.set(p_p[i]);
		s.r.set(p_r[i]);
		computeLiAcc(tmp, (short)(i/PREDICT_NUM),linfactor);
		s.linVel.set(tmp);
		computeAnAcc(tmp, (short)(i%PREDICT_NUM),factor);
		s.angVel.set(tmp);
		s.target.set(target);
	}
	
	public void resetTries(){
		for (short i=0; i < PREDICT_NUM; i++)
			tried[i] = 0;
	}
	
	public void setTarget(Vector target2) {
		target.set(target2);
		
	}
	
	
}
